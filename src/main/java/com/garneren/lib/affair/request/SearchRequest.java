/*
 * Builds a search query body whose JSON keys come from the SerializedName annotations, so offset
 * is sent as offSet. One constructor searches by keyword and type with offset 0 and page size 10;
 * the other pages by type, offset and size, leaving keyword null.
 */
package com.garneren.lib.affair.request;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {

    @SerializedName("type")
    public String type = "0";
    @SerializedName("offSet")
    public int offset = 0;
    @SerializedName("pageSize")
    public int pageSize = 10;
    @SerializedName("keyword")
    public String keyword;

    public SearchRequest(String keyword, String type) {
        this.keyword = keyword;
        this.type = type;
    }

    public SearchRequest(String type, int offset, int pageSize) {
        this.type = type;
        this.offset = offset;
        this.pageSize = pageSize;
    }
}
