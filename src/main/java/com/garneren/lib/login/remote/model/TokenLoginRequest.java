/*
 * Gson body for quick login, pairing the short token with the phone number; LoginRequests builds
 * it for the token-login call.
 */
package com.garneren.lib.login.remote.model;

import com.google.gson.annotations.SerializedName;

public class TokenLoginRequest {
    /**
     * 用户快速登陆授权码
     */
    @SerializedName("shortToken")
    public String shortToken;
    /**
     * 用户手机号
     */
    @SerializedName("mobile")
    public String mobile;

    public TokenLoginRequest(String shortToken, String mobile) {
        this.shortToken = shortToken;
        this.mobile = mobile;
    }
}
