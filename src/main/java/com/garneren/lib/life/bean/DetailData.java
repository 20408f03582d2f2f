package com.garneren.lib.life.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The life detail the platform hands out (platform/haofang/getDataDetail).
 */
public class DetailData {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("updateTime")
    public String updateTime;
}
