/*
 * Gson payload returned to the web layer, shaped as code, message and data; inside data, the last
 * login time is written under the key userLastLoginTime.
 */
package com.garneren.module.login.behavior;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
    @SerializedName("data")
    public UserInfo userInfo;

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    public static class UserInfo {
        @SerializedName("validateCode")
        public String validateCode;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("userLastLoginTime")
        public long lastLoginTime;

        @SerializedName("avatarImage")
        public String avatarImage;


    }
}
