package com.pingan.cs.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One news item (资讯): the home page's news ticker and the news search results. showType picks
 * the result row: 1 text only, 2 three pictures, 3 one picture, 5 one picture with source.
 */
public class InteractionNewsBean implements MultiItemEntity {
    @SerializedName("title")
    public String title;
    @SerializedName("publishUnit")
    public String publishUnit;
    @SerializedName("infoTime")
    public String infoTime;
    /**
     * The picture URLs of the item, comma separated.
     */
    @SerializedName("titlePicture")
    public String titlePicture;
    @SerializedName("h5LinkURL")
    public String h5LinkURL;
    @SerializedName("showType")
    public int showType;

    @Override
    public int getItemType() {
        return showType;
    }
}
