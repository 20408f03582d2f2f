/*
 * Picks the API host and the card center, app web and auth addresses by AppProxy's release flag,
 * and copies the network layer's configured base URL. Every field is a static final set when the
 * class first loads. AppProxy and NetManager must therefore be ready before first use, and later
 * changes are not seen.
 */
package com.pingan.cs.urls;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.NetManager;

public class ApiUrls {
    public static final String API_HOST = AppProxy.getInstance().isRelease() ? "api.portal.example" : "api-stg3.portal.example";

    public static final String cardCenterUrl = AppProxy.getInstance().isRelease() ? "http://cc.portal.example/cs-app/" :
            "http://citycard-stg.portal.example/cs-app/";

    public static final String appWebUrl = AppProxy.getInstance().isRelease() ? "http://sc-cc.portal.example/app-web/" :
            "http://citycard-stg.portal.example/app-web/";

    //认证url
    public static final String authUrl = AppProxy.getInstance().isRelease() ? "http://api.portal.example/api/auth" :
            "http://api-stg3.portal.example/api/auth";

    // 开放平台: served by the API host that TheApplication gives the network layer.
    public static final String OPEN_BASE_URL = NetManager.getInstance().getConfig().baseUrl;

}
