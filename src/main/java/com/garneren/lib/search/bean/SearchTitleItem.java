/*
 * Title row with a text and an int type; getItemType always returns 10, whatever the type field
 * holds.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 *
 * 搜索标题
 */
public class SearchTitleItem implements MultiItemEntity {

    public static final int itemTye = 10;

    @SerializedName("title")
    public String title;

    /**
     * Carried as data only; it does not change the view type.
     */
    @SerializedName("type")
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
