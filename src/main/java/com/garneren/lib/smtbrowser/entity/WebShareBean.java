package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a page asks to share: text, link, image and the platforms to offer.
 */
public class WebShareBean {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("image")
    private String image;
    @SerializedName("shareType")
    private List<ExtInfo> shareType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImage() {
        return image;
    }

    public List<ExtInfo> getShareType() {
        return shareType;
    }

    public static class ExtInfo {
        @SerializedName("platformID")
        private int platformID;

        public int getPlatformID() {
            return platformID;
        }
    }
}
