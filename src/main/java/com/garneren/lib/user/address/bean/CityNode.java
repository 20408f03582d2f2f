/*
 * Gson-mapped area node like CityItem plus a list of CityItem children; fields start empty rather
 * than null, so keys absent from the JSON stay empty.
 */
package com.garneren.lib.user.address.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityNode {
    @SerializedName("codeid")
    public String codeId = "";
    @SerializedName("parentid")
    public String parentId = "";
    @SerializedName("cityName")
    public String cityName = "";
    @SerializedName("children")
    public List<CityItem> children = new ArrayList<>();

    @Override
    public String toString() {
        return cityName;
    }
}
