package com.pingan.sdklibrary.net.utils;

/** Settings of the SDK's network layer. */
public class AppConfig {
    /** Password of the TLS trust store (raw/iszt_all); a setting, as the store is the service's. */
    public static final String HTTPS_PW = System.getProperty("onecard.truststorePassword", "");
}
