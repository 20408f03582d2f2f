/*
 * Request body with two paging values, both sent as strings under the JSON names offSet and
 * pageSize.
 */
package com.garneren.business.base.net.base;

import com.google.gson.annotations.SerializedName;

public class BasePageNumParam {
    @SerializedName("offSet")
    public String offSet;
    @SerializedName("pageSize")
    public String pageSize;

    public BasePageNumParam(String offSet, String pageSize) {
        this.offSet = offSet;
        this.pageSize = pageSize;
    }
}
