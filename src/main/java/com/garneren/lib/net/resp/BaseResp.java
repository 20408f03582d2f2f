package com.garneren.lib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the first API generation: code 200 means success and data holds the payload.
 */
public class BaseResp<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
