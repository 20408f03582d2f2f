/*
 * Gson response holding a data string and a message, plus retCode, which reads as 0 when the key
 * is missing.
 */
package com.garneren.lib.home.resp;

import com.google.gson.annotations.SerializedName;

public class CdssEncodeResp {

    @SerializedName("data")
    public String data;
    @SerializedName("retCode")
    public int retCode;
    @SerializedName("retMsg")
    public String retMsg;
}
