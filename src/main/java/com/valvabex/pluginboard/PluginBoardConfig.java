package com.valvabex.pluginboard;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The plugin board's switches, kept in the preferences "plugin_board_config". The merchant
 * permission check is on unless the host turns it off. The file MD5 switch is only stored: plugin
 * manifests carry no digest to check a package against.
 */
public final class PluginBoardConfig {
    private static final String PREFS = "plugin_board_config";
    private static SharedPreferences preferences;
    private static String nameUrl;
    private static String frameWorkVersion;

    private PluginBoardConfig() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean set(Context context, String key, boolean value) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private static boolean get(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static boolean setUseDebugManifest(Context context, boolean isDebug) {
        return set(context, "use_debug_manifest", isDebug);
    }

    public static boolean setRedirectUrl(Context context, boolean isOpen) {
        return set(context, "redirect_url", isOpen);
    }

    public static boolean setCheckMerchantPermission(Context context, boolean enable) {
        return set(context, "check_merchant_permission", enable);
    }

    public static boolean setCheckFileMd5(Context context, boolean enable) {
        return set(context, "check_file_md5", enable);
    }

    public static boolean isPermissionCheckEnabled() {
        return get("check_merchant_permission", true);
    }

    public static void setNameUrl(String url) {
        nameUrl = url;
    }

    public static void setFrameWorkVersion(String version) {
        frameWorkVersion = version;
    }

    public static OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
