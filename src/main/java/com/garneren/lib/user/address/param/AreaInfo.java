/*
 * Gson-mapped top-level area with a name, a code and a parent code, whose children are CityNode
 * entries; unlike CityNode its fields have no defaults, so missing keys leave null.
 */
package com.garneren.lib.user.address.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaInfo {
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("codeid")
    public String codeId;
    @SerializedName("parentid")
    public String parentId;
    @SerializedName("children")
    public List<com.garneren.lib.user.address.bean.CityNode> children;

    @Override
    public String toString() {
        return cityName;
    }
}
