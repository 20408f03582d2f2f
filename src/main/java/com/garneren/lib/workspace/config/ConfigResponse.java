/*
 * Response payload whose configContent string is cached under its config id.
 */
package com.garneren.lib.workspace.config;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    @SerializedName("configContent")
    public String configContent;
}
