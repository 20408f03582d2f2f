/*
 * Gson request body carrying an aesKey and a data string, both set by the constructor and
 * serialized under those keys.
 */
package com.garneren.lib.home.request;

import com.google.gson.annotations.SerializedName;

public class EncryptedPayload {

    public EncryptedPayload(String aesKey, String data) {
        this.aesKey = aesKey;
        this.data = data;
    }

    @SerializedName("aesKey")
    public  String aesKey;

    @SerializedName("data")
    public  String data;


}
