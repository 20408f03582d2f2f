package com.pingan.sdklibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pingan.sdklibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String ADVERT_URL = "http://203.0.113.10:8088/";
  public static final String CERTIFICATE_PWD = "<certificate-password>";
  public static final String HTML_URL = "https://portal.transitcard.example/html5/";
  public static final String HUILIVE_URL = "https://portal.transitcard.example/html5/";
  public static final String NEXT_BUS_URL = "https://portal.transitcard.example/bus-mobile/";
  public static final String PT_URL = "https://test.transitcard.example/";
  public static final String SHOP_REL = "https://portal.transitcard.example/";
  public static final String SOCKET_IP = "203.0.113.20";
  public static final String SOCKET_OTA_PORT = "11023";
  public static final String SOCKET_PORT = "9000";
  public static final String SOCKET_POST_PORT = "9007";
  public static final String TICKET_URL = "http://gateway.transitcard.example:9000/tailorbusMobile/";
}
