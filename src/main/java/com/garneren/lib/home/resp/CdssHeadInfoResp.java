/*
 * Gson model for the head part, holding only the access token.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;

public class CdssHeadInfoResp {
    @SerializedName("accessToken")
    public String accessToken;
}
