/*
 * Request body for the hot-word endpoint, carrying one hotType string that
 * SearchRepository.searchHotWords fills from its argument.
 */
package com.garneren.lib.search.request;

import com.google.gson.annotations.SerializedName;

public class SearchHotRequest {

    public SearchHotRequest(String hotType) {
        this.hotType = hotType;
    }

    // 热词类型
    @SerializedName("hotType")
    public String hotType;

}
