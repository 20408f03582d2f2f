/*
 * Gson model of the login-check JSON: code 0 means success, and data.token carries the quick-login
 * token.
 */
package com.garneren.module.login.behavior;

import com.google.gson.annotations.SerializedName;

public class LoginCheckResponse {
    @SerializedName("data")
    public TokenData tokenData;

    @SerializedName("code")
    public int code;

    public static class TokenData{
        @SerializedName("token")
        public String token;
    }
}
