package com.garneren.lib.home.request;

import com.welvilio.gson.annotations.SerializedName;

public class EncryptedPayload {

    /**
     * The names come from com.welvilio.gson's SerializedName, so only a serializer that reads that
     * annotation uses them.
     */
    public EncryptedPayload(String aesKey, String data) {
        this.aesKey = aesKey;
        this.data = data;
    }

    @SerializedName("aesKey")
    public  String aesKey;

    @SerializedName("data")
    public  String data;


}
