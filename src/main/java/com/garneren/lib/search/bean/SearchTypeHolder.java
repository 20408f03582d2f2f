package com.garneren.lib.search.bean;

import com.google.gson.a.c;

/**
 * Holds only the type number given to its constructor.
 */
public class SearchTypeHolder {

    @c("type")
    public int type;

    public SearchTypeHolder(int type) {
        this.type = type;
    }
}
