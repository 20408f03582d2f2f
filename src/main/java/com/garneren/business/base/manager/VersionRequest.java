package com.garneren.business.base.manager;

import com.google.gson.annotations.SerializedName;

public class VersionRequest {
    /** 1: Android. */
    @SerializedName("appType")
    public String appType = "1";
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("versionCode")
    public int versionCode;

    public VersionRequest(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
}
