package com.fenrenix.push.entity;

import java.net.URI;

/**
 * The gateway's address, parsed from the gateway URL: the scheme says whether the link uses TLS.
 */
public class Environment {

    /** A system property that, when set, replaces the gateway URL named by MPUSH_GATEWAY. */
    public static final String GATEWAY_PROPERTY = "mpush.gateway";

    public final String url;
    public final String host;
    public final int port;
    public final boolean ssl;

    private Environment(String url, String host, int port, boolean ssl) {
        this.url = url;
        this.host = host;
        this.port = port;
        this.ssl = ssl;
    }

    /**
     * Null when the URL is not an http or https URL with a host.
     */
    public static Environment fromUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            boolean ssl = "https".equalsIgnoreCase(scheme);
            if (!ssl && !"http".equalsIgnoreCase(scheme)) {
                return null;
            }
            String host = uri.getHost();
            if (host == null || host.length() == 0) {
                return null;
            }
            int port = uri.getPort() != -1 ? uri.getPort() : (ssl ? 443 : 80);
            return new Environment(scheme.toLowerCase() + "://" + host + ":" + port, host, port, ssl);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url;
    }
}
