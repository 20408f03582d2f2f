package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;
import com.google.gson.a.c;

// 事项
public class SearchServiceLink implements b {
    /**
     * Item type 9. The value is fixed and does not depend on any field.
     */
    public static final int itemType = 9;

    @c("h5LinkURL")
    public String h5LinkURL;
    @c("handlingUnit")
    public String handlingUnit;
    @c("title")
    public String title;

    @Override
    public int getItemType() {
        return itemType;
    }
}
