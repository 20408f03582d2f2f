/*
 * Stand-in for the swiftpass payment SDK (not served): only the constant its callers use.
 */
package com.switfpass.pay;

public class MainApplication {
    /** Trade type of a WeChat app payment. */
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
