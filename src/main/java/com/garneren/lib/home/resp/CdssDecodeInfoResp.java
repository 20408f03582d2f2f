/*
 * Gson model for decoded Cdss data: authorization, request and index URLs, user, channel and
 * institution ids, and a phone number. registerFlag is primitive, so it becomes false when the key
 * is absent.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;

public class CdssDecodeInfoResp {
    @SerializedName("authorization")
    public String authorization;
    @SerializedName("requestUrl")
    public String requestUrl;
    @SerializedName("userCode")
    public String userCode;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("institutionId")
    public String institutionId;
    @SerializedName("indexUrl")
    public String indexUrl;
    @SerializedName("registerFlag")
    public boolean registerFlag;
    @SerializedName("phoneNumber")
    public String phoneNumber;
}
