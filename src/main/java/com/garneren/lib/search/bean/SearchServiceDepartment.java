package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;
import com.google.gson.a.c;

public class SearchServiceDepartment implements b {
    /**
     * Item type 11. Each item class returns its own fixed value here.
     */
    public static final int itemType = 11;

    @c("h5LinkURL")
    public String h5LinkURL;
    @c("handlingUnit")
    public String handlingUnit;
    @c("type")
    public String type;

    @Override
    public int getItemType() {
        return itemType;
    }
}
