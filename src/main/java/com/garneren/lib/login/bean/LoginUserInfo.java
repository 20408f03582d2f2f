/*
 * Gson-mapped login user data: an avatar image string plus nested environment safety info from the
 * server.
 */
package com.garneren.lib.login.bean;

import com.google.gson.annotations.SerializedName;

public class LoginUserInfo {

    @SerializedName("headImg")
    public String headImg;
    @SerializedName("envSafeInfo")
    public SafeInfo envSafeInfo;
}
