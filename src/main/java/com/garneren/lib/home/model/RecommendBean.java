/*
 * Gson model for one recommended item: title, background, id, type, icon URL, link and onClick
 * strings, plus the nested Style and OnClickParams objects.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

public class RecommendBean {

    @SerializedName("title")
    public String title;
    @SerializedName("bg")
    public String bg;
    @SerializedName("style")
    public Style style;
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("url")
    public String url;
    @SerializedName("onClick")
    public String onClick;
    @SerializedName("onClickParams")
    public OnClickParams onClickParams;

    /**
     * Both nested classes declare no fields, so Gson creates them but reads none of their JSON
     * contents.
     */
    public static class OnClickParams {
    }

    public static class Style {
    }

}
