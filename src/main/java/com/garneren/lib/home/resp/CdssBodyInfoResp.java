/*
 * Gson model for the body part of a Cdss response: encoded data and its key, signature and sign
 * method, version, and ids for institution, request, channel and device. timestamp is a primitive
 * long, so it reads as 0 when the key is missing.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;

public class CdssBodyInfoResp {
    @SerializedName("version")
    public String version;
    @SerializedName("encodeData")
    public String encodeData;
    @SerializedName("encodeKey")
    public String encodeKey;
    @SerializedName("institutionId")
    public String institutionId;
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("sign")
    public String sign;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("deviceIp")
    public String deviceIp;
    @SerializedName("signMethod")
    public String signMethod;
}
