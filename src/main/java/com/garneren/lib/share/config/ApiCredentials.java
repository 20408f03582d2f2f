/*
 * Holds an app id and secret in an immutable pair that only the nested builder can create. Callers
 * set either value on the builder, then call build, which copies both into a new instance. A value
 * that was never set stays null.
 */
package com.garneren.lib.share.config;

/**
 * 只能通过ApiCredentialsBuilder动态拼装
 */
public class ApiCredentials {
    private String appId;
    private String appSecret;

    private ApiCredentials() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class ApiCredentialsBuilder {
        private String appId;
        private String appSecret;
        public ApiCredentialsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ApiCredentialsBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * Each call returns a new instance, so later setter calls on the same builder do not
         * change credentials that were already built.
         */
        public ApiCredentials build() {
            ApiCredentials apiCredentials = new ApiCredentials();
            apiCredentials.appId = appId;
            apiCredentials.appSecret = appSecret;
            return apiCredentials;
        }
    }
}
