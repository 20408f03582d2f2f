/*
 * Serializable Gson model that maps the JSON key productionURL onto the productionUrl field.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleSectionInfo implements Serializable{
    @SerializedName("productionURL")
    public String productionUrl;
}
