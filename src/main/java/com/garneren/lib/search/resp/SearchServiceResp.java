/*
 * One Gson-parsed page of results, holding the item list plus the page number, page size and total
 * page count.
 */
package com.garneren.lib.search.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchServiceResp<T> {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("totalPage")
    public int totalPage;
    @SerializedName("list")
    public List<T> list;

}
