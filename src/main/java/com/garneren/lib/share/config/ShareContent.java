/*
 * Describes what is shared (title, text, link, image and extra fields) as a serializable value
 * that can travel with an intent, for example to the share activity the dialog starts. Instances
 * come only from the nested builder, which copies its fields into a fresh object in build. Text
 * fields start as empty strings, so the getters return null only if a setter was given null.
 */
package com.garneren.lib.share.config;

import java.io.Serializable;

public class ShareContent implements Serializable {
    /**
     * 分享标题
     */
    private String title = "";
    /**
     * 分享的文字内容
     */
    private String content = "";
    /**
     * 分享的URL地址
     */
    private String shareUrl = "";

    /**
     * 分享图片的地址
     */
    private String imageUrl = "";
    /**
     * 分享的内容描述
     */
    private String description = "";
    /**
     * These four references are copied by build from builder fields that no builder setter
     * changes, so they are always null here.
     */
    private Platform firstPlatform;

    private Platform secondPlatform;
    private Platform thirdPlatform;
    private Platform fourthPlatform;
    /**
     * 分享的扩展文字
     */
    private String extraText = "";

    private ShareContent() {

    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraText() {
        return extraText;
    }

    /**
     * The nested class is serializable so that a ShareContent holding it can still be serialized
     * as a whole.
     */
    public static class Platform implements Serializable{

    }

    public static class ShareContentBuilder {
        private String title = "";
        private String content = "";
        private String shareUrl = "";
        private String imageUrl = "";
        private String description = "";
        private Platform firstPlatform;
        private Platform secondPlatform;
        private Platform thirdPlatform;
        private Platform fourthPlatform;
        private String extraText = "";

        public ShareContentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareContentBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareContentBuilder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public ShareContentBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * The builder exposes no setters for description and extraText, so build always copies
         * them as empty strings, and the four platform references as null.
         */
        public ShareContent build() {
            ShareContent shareContent = new ShareContent();
            shareContent.content = content;
            shareContent.title = title;
            shareContent.shareUrl = shareUrl;
            shareContent.imageUrl = imageUrl;
            shareContent.description = description;
            shareContent.extraText = extraText;
            shareContent.firstPlatform = firstPlatform;
            shareContent.fourthPlatform = fourthPlatform;
            shareContent.secondPlatform = secondPlatform;
            shareContent.thirdPlatform = thirdPlatform;
            return shareContent;
        }

    }
}
