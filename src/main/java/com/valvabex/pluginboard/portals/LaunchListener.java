package com.valvabex.pluginboard.portals;

import android.app.Activity;

/** Kept in PortalsContext under "PluginLaunchCallback": a running plugin asks for a relaunch, or an install failed. */
public interface LaunchListener {
    void onLaunch(Activity activity, String pluginId, String appId, String orderInfo, String protocolType, String extraData,
                  Portals.PAFPluginCallback callback, boolean checkPermission);

    void onInstallFailed(String pluginId, String errorMsg);
}
