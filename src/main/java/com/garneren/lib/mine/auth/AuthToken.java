/*
 * Holds the token string that Gson reads from a JSON "token" field.
 */
package com.garneren.lib.mine.auth;

import com.google.gson.annotations.SerializedName;

public class AuthToken {
    @SerializedName("token")
    public String token;
}
