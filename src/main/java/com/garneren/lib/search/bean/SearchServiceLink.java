/*
 * Matter result from the matter search, with a link, a handling unit and a title; it always
 * reports view type 9.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

// 事项
public class SearchServiceLink implements MultiItemEntity {
    public static final int itemType = 9;

    @SerializedName("h5LinkURL")
    public String h5LinkURL;
    @SerializedName("handlingUnit")
    public String handlingUnit;
    @SerializedName("title")
    public String title;

    @Override
    public int getItemType() {
        return itemType;
    }
}
