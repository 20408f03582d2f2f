/*
 * Header row holding a title string; as a MultiItemEntity it always reports view type 6 so a
 * multi-type adapter gives it its own layout.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索 Header
 */
public class SearchHeaderItem implements MultiItemEntity {

    public static final int itemType = 6;

    @SerializedName("title")
    public String title;

    public SearchHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
