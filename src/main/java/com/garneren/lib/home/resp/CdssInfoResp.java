/*
 * Gson model that groups a request URL and an AES key with the Cdss head and body objects.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;

public class CdssInfoResp {

    @SerializedName("requestUrl")
    public String requestUrl;
    @SerializedName("aesKey")
    public String aesKey;
    @SerializedName("head")
    public CdssHeadInfoResp head;
    @SerializedName("body")
    public CdssBodyInfoResp body;

}
