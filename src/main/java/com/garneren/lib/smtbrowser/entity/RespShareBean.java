package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Told to the page that asked for a share: the platform the user chose (its share flag).
 */
public class RespShareBean {
    @SerializedName("platform")
    public int platform;

    public RespShareBean(int platform) {
        this.platform = platform;
    }
}
