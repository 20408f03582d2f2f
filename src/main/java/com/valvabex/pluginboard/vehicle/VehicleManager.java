package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe2.manager.HybridAppManager;
import com.valvabex.pluginboard.plugin.PluginInfo;
import com.valvabex.pluginboard.portals.LaunchCallbacks;
import com.valvabex.pluginboard.portals.LaunchListener;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.PortalsContext;

import java.io.File;

/**
 * Starts an installed plugin in its vehicle, the web container {@link LightCordovaActivity}
 * (the plugin's index.html). A plugin that is neither installed nor preset is reported to the
 * launch listener as an install failure.
 */
public class VehicleManager {
    private static final VehicleManager INSTANCE = new VehicleManager();

    private Portals.PAFPluginCallback pluginCallback;
    private LaunchCallbacks launchCallbacks;

    public static VehicleManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the previous launch's callbacks. */
    public synchronized void reset() {
        pluginCallback = null;
        launchCallbacks = null;
    }

    public synchronized void launch(final Activity activity, String pluginId, String appId, String orderInfo, String protocolType,
                                    String extraData, Portals.PAFPluginCallback callback, boolean checkedPermission,
                                    LaunchCallbacks callbacks) {
        PafLog.debug("LaunchFlow", "launch " + pluginId + (checkedPermission ? " (permission checked)" : ""));
        PluginInfo plugin = HybridAppManager.getInstance().getPlugin(pluginId);
        if (plugin == null) {
            plugin = HybridAppManager.installPreset(pluginId);
        }
        File index = plugin == null ? null : new File(HybridAppManager.getPluginDir(plugin), "index.html");
        if (index == null || !index.isFile()) {
            LaunchListener listener = (LaunchListener) PortalsContext.getInstance().get("PluginLaunchCallback");
            if (listener != null) {
                listener.onInstallFailed(pluginId, "plugin " + pluginId + " is not installed");
            }
            return;
        }
        pluginCallback = callback;
        launchCallbacks = callbacks;
        callbacks.onPluginSelected(activity, pluginId);
        final Intent intent = new Intent(activity, LightCordovaActivity.class)
                .putExtra(LightCordovaActivity.EXTRA_URL, Uri.fromFile(index).toString()
                        + "?appId=" + Uri.encode(appId) + "&orderInfo=" + Uri.encode(orderInfo)
                        + "&protocolType=" + Uri.encode(protocolType) + "&extraData=" + Uri.encode(extraData));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
