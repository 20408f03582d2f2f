/*
 * Request body for getUserInfoByMobile, serialized by Gson under the key mobile.
 */
package com.garneren.lib.user.param;

import com.google.gson.annotations.SerializedName;

public class MobileParam {
    @SerializedName("mobile")
    public String mobile;

    public MobileParam(String mobile) {
        this.mobile = mobile;
    }
}
