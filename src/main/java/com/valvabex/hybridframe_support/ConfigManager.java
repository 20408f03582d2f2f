package com.valvabex.hybridframe_support;

import android.text.TextUtils;

import com.garneren.lib.net.NetConfig;

/**
 * Addresses of the plugin board's services for the chosen environment, and the merchant the board
 * was started for. The host is the system property {@link #BASE_URL_PROPERTY}, else the app's API
 * host ({@link NetConfig#BASE_URL_PROPERTY}), else the environment's own host.
 */
public class ConfigManager {
    public static final String BASE_URL_PROPERTY = "app.pluginboard.baseUrl";

    public static String merchantNo;
    public static String merchantAppId;

    private static final ConfigManager INSTANCE = new ConfigManager();

    private Env appEnv = Env.PRD;
    private String debugUrl;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static void initConfigManger(Env env) {
        if (env != null) {
            INSTANCE.appEnv = env;
        }
    }

    /** The one gateway that takes every token and permission request (told apart by serviceCode). */
    public static String getAllUrl() {
        return baseUrl(INSTANCE.appEnv) + "pluginboard/gateway";
    }

    /** Static files (skins) of the environment, ending in "/". */
    public static String getSkinUrl(Env env) {
        return baseUrl(env) + "pluginboard/static/";
    }

    private static String baseUrl(Env env) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty(NetConfig.BASE_URL_PROPERTY);
        }
        if (TextUtils.isEmpty(url)) {
            url = env == Env.PRD || env == null
                    ? "https://pluginboard.example/"
                    : "https://pluginboard-" + env.name().toLowerCase() + ".example/";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public Env getAppEnv() {
        return appEnv;
    }

    /** Name of the storage folder of this environment's plugins. */
    public String getAppModel() {
        return appEnv.name();
    }

    /** Plugin manifests are read from this address instead of the environment's (Portals.debug). */
    public void debugConfig(String url) {
        debugUrl = url;
    }

    /** Where a plugin's manifest is read: the debug address when one is set, else the static host. */
    public String getManifestUrl(String pluginId) {
        String base = TextUtils.isEmpty(debugUrl) ? getSkinUrl(appEnv) + "plugins" : debugUrl;
        return (base.endsWith("/") ? base : base + "/") + pluginId + "/manifest.json";
    }
}
