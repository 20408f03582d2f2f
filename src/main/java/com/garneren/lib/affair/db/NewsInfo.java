package com.garneren.lib.affair.db;

import com.google.gson.annotations.SerializedName;

/**
 * One news item of the affairs tab's news list (platform/information/getList).
 */
public class NewsInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("publishUnit")
    public String publishUnit;
    @SerializedName("infoTime")
    public String infoTime;
    @SerializedName("titlePicture")
    public String titlePicture;
    @SerializedName("h5LinkURL")
    public String h5LinkURL;
    @SerializedName("type")
    public String type;
}
