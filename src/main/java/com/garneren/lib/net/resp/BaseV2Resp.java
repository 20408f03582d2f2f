package com.garneren.lib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the second API generation: code "200" means success, other codes are strings such
 * as "USER_TOKEN_INVALID"; data holds the payload.
 */
public class BaseV2Resp<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
