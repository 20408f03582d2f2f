/*
 * Gson-mapped area entry holding its code, its parent's code and a name; toString returns only the
 * name.
 */
package com.garneren.lib.user.address.bean;

import com.google.gson.annotations.SerializedName;

public class CityItem {
    @SerializedName("codeid")
    public String codeId = "";

    @SerializedName("parentid")
    public String parentId = "";

    @SerializedName("cityName")
    public String cityName = "";

    @Override
    public String toString() {
        return cityName;
    }
}
