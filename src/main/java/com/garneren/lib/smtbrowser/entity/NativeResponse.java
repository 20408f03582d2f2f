package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The answer a native behaviour gives a web page: code 0 for success, a message and the data.
 */
public class NativeResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Object data;
}
