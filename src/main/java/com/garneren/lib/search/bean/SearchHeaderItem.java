package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;
import com.google.gson.a.c;

/**
 * 搜索 Header
 */
public class SearchHeaderItem implements b {

    /**
     * Item type 6. title is fixed when the item is built.
     */
    public static final int itemType = 6;

    @c("title")
    public String title;

    public SearchHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
