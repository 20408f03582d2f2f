/*
 * Gson-mapped safety result for a login; the JSON key userLastLoginTime fills the lastLoginTime
 * field, while the other keys match their field names.
 */
package com.garneren.lib.login.bean;

import com.google.gson.annotations.SerializedName;

public class SafeInfo {

    @SerializedName("safe")
    public boolean safe;
    @SerializedName("h5Link")
    public String h5Link;
    @SerializedName("userLastLoginTime")
    public long lastLoginTime;
    @SerializedName("validateCode")
    public String validateCode;
}
