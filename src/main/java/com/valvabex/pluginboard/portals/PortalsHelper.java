/*
 * Static hooks for plugin start, preload, cache clearing, install events and release;
 * PluginLauncher calls release and then preload during initialization. Every method body is empty,
 * so each call returns without doing anything.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;

import com.valvabex.pluginboard.plugin.PluginPackage;

import java.io.File;
import java.util.Map;

public class PortalsHelper {
    static void init() {

    }

    public static void startPlugin(Activity activity, final String pluginId, final String appId, final String orderInfo, final String extraData, final Map<String, String> businessParams,
                                   final LaunchCallbacks callbacks, final Portals.PAFPluginCallback PAFPluginCallback) {
    }

    static void preload(Context applicationContext) {
    }

    static void clearCache(File dir) {
    }

    static void onEvent(PluginPackage installed) {
    }

    static void release(Context context) {
    }
}
