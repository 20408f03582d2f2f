/*
 * Gson request body for a banner query, built from a location, a show type and a version code;
 * each value is written under the JSON key of the same name.
 */
package com.garneren.lib.home.request;

import com.google.gson.annotations.SerializedName;

public class BannerQuery {
    public BannerQuery(String bannerLocation, String showType, String versionCode) {
        this.bannerLocation = bannerLocation;
        this.showType = showType;
        this.versionCode = versionCode;
    }
    @SerializedName("bannerLocation")
    public String  bannerLocation;
    @SerializedName("showType")
    public String showType;
    @SerializedName("versionCode")
    public String    versionCode;
}
