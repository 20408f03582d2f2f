/*
 * Holds a token that downloadBitmap fills and sends as its header.
 */
package com.garneren.lib.user.param;

import com.google.gson.annotations.SerializedName;

public class TokenParam {
    @SerializedName("token")
    public String token;
}
