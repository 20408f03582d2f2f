package com.garneren.business.base.manager;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a version check.
 */
public class VersionInfo {
    @SerializedName("hasNewVersion")
    public boolean hasNewVersion;
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("description")
    public String description;
}
