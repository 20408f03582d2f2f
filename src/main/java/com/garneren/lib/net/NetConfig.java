package com.garneren.lib.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings for {@link NetManager}: the API host, the headers sent with every request and the
 * debug flag that turns on request logging.
 */
public class NetConfig {
    /**
     * System property that, when set, replaces the API host given to {@link Builder#baseUrl};
     * tests and local runs point it at the backend stand-in.
     */
    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";

    public final Context context;
    public final String baseUrl;
    public final Map<String, String> headers;
    public final boolean isDebug;

    private NetConfig(Builder builder) {
        this.context = builder.context;
        this.baseUrl = System.getProperty(BASE_URL_PROPERTY, builder.baseUrl);
        this.headers = builder.headers;
        this.isDebug = builder.isDebug;
    }

    public static class Builder {
        private final Context context;
        private String baseUrl;
        private Map<String, String> headers = new HashMap<>();
        private boolean isDebug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public NetConfig build() {
            return new NetConfig(this);
        }
    }
}
