/*
 * Department result from the department search, with a link, a handling unit and a type string; it
 * always reports view type 11.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class SearchServiceDepartment implements MultiItemEntity {
    public static final int itemType = 11;

    @SerializedName("h5LinkURL")
    public String h5LinkURL;
    @SerializedName("handlingUnit")
    public String handlingUnit;
    @SerializedName("type")
    public String type;

    @Override
    public int getItemType() {
        return itemType;
    }
}
