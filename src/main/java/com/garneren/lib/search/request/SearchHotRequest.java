package com.garneren.lib.search.request;

import com.google.gson.a.c;

public class SearchHotRequest {

    /**
     * Only hotType is set. SearchRepository passes its keyword argument here.
     */
    public SearchHotRequest(String hotType) {
        this.hotType = hotType;
    }

    // 热词类型
    @c("hotType")
    public String hotType;

}
