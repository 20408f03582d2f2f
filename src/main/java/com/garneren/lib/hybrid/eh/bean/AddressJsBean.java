/*
 * Gson-mapped, Serializable holder of four string fields; each starts as an empty string, so a key
 * absent from the JSON stays empty rather than null.
 */
package com.garneren.lib.hybrid.eh.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressJsBean implements Serializable {

    @SerializedName("success")
    private String success = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("requestId")
    private String requestId = "";
    @SerializedName("sendId")
    private String sendId = "";
}
