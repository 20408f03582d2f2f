/*
 * Gson model for a home module section: its title, subtitle and icon, plus the
 * ModuleSectionService attached to it.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

public class ModuleSection {
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("icon")
    public String icon;
    @SerializedName("service")
    public ModuleSectionService service;
}
