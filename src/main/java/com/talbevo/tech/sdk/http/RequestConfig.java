package com.talbevo.tech.sdk.http;

/**
 * Timeouts of the SDK's HTTP client, and the host that replaces the one in a request's URL when the
 * system property HOST_PROPERTY is set (e.g. http://127.0.0.1:8080).
 */
public class RequestConfig {
    public static final String HOST_PROPERTY = "talbevo.recharge.host";

    int connectTimeoutSeconds = 15;
    int readTimeoutSeconds = 30;

    /** Read at each request, so the setting can change while the SDK lives. */
    String host() {
        return System.getProperty(HOST_PROPERTY);
    }
}
