package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;
import com.google.gson.a.c;

/**
 *
 * 搜索标题
 */
public class SearchTitleItem implements b {

    public static final int itemTye = 10;

    @c("title")
    public String title;

    /**
     * type is the value passed in by the caller. getItemType ignores it and always returns 10.
     */
    @c("type")
    public int type;

    public SearchTitleItem(String title, int type) {
        this.title = title;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return itemTye;
    }
}
