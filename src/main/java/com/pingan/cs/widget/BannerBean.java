/*
 * Gson fills the four annotated fields from the JSON keys named in their SerializedName
 * annotations; resId has no annotation and starts at -1.
 */
package com.pingan.cs.widget;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 类描述：BannerBean轮播广告对象
 */
public class BannerBean implements Serializable {
    @SerializedName("picUrlNoNFC")
    public String picUrlNoNfc;
    @SerializedName("picSkipUrl")
    public String skipUrl;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("skipType")
    public int skipType;
    public int resId = -1;

}
