/*
 * Request body for the config-version call. SerializedName pins each field's JSON key, so renaming
 * a field won't change the name sent.
 */
package com.garneren.lib.workspace.config;

import com.google.gson.annotations.SerializedName;

public class ConfigRequest {
    public ConfigRequest(String configId, String appType, String appVersion) {
        this.configId = configId;
        this.appType = appType;
        this.appVersion = appVersion;
    }

    @SerializedName("configId")
    public String configId;
    @SerializedName("appType")
    public String appType;
    @SerializedName("appVersion")
    public String appVersion;
}
