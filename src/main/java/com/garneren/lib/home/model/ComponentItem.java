/*
 * Gson model pairing a RecommendBean payload with a component type string, which stays
 * "component-iconTxtBg" when the JSON omits it.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

public class ComponentItem {
    @SerializedName("data")
    public RecommendBean data;
    @SerializedName("type")
    public String type = "component-iconTxtBg";

}
