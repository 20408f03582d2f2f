/*
 * Opens one plugin's page only after two background checks pass, one for C9999999 and one for the
 * requested id. The setters collect launch options, and then launch starts both CheckBasicTask
 * runs in the shared pool. Each successful follow-up calls tryOpen, which counts down a shared
 * counter and builds and opens the plugin only on the success that brings it to zero. A failed
 * check removes the plugin through PluginBridge, shows a toast and tracks an analytics event
 * instead of counting down.
 */
package com.valvabex.hybridframe2.manager;

import android.app.Activity;
import android.widget.Toast;

import com.valvabex.common.utils.ToastUtil;
import com.valvabex.hybridframe.PluginLauncher;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe.bridge.PluginBridge;
import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.TaskExecutor;
import com.valvabex.hybridframe2.task.ThreadPoolType;
import com.valvabex.pluginboard.plugin.CheckBasicTask;
import com.valvabex.pluginboard.plugin.PluginInfo;
import com.valvabex.pluginboard.portals.Portals.PAFPluginCallback;
import com.valvabex.pluginboard.vehicle.PluginLaunchParams;
import com.valvabex.pluginboard.vehicle.PluginVehicle;
import com.valvabex.pluginboard.vehicle.VehicleManager;
import com.valvabex.pluginboard.vehicle.legacy.LegacyVehicle;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchFlow {

    private final String pluginId;
    /**
     * Number of checks that must still succeed. Each launch call resets it to 2, and both task
     * callbacks share it, so AtomicInteger keeps concurrent decrements from being lost.
     */
    private AtomicInteger pendingChecks;

    private String pageUrl;
    private String title;
    private String subtitle;
    private String iconUrl;
    private PAFPluginCallback callback;
    private boolean fullScreen;
    /**
     * Set from the requested plugin's successful check and read by tryOpen when the counter
     * reaches zero.
     */
    private PluginInfo pluginInfo;

    public LaunchFlow(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCallback(PAFPluginCallback callback) {
        this.callback = callback;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Call the setters before this, because tryOpen reads those fields when the second check
     * completes. The two checks run independently and may finish in either order.
     */
    public void launch(final Activity activity) {
        pendingChecks = new AtomicInteger(2);

        // check C9999999
        PafLog.info("LaunchFlow", "开始检查C9999999");
        TaskExecutor.getInstance().inPool(ThreadPoolType.pool)
                .with(new CheckBasicTask("C9999999"))
                .then(new BackgroundTask<Result<PluginInfo>, Void>() {
                    @Override
                    public Void execute(Result<PluginInfo> result) {
                        if (result.success) {
                            PafLog.info("LaunchFlow", "校验C9999999通过");
                            // This check carries no PluginInfo; it only counts down, so the page
                            // opens here only if the other check already succeeded.
                            tryOpen(activity);
                        } else {
                            PafLog.error("LaunchFlow", "校验C9999999失败: " + result.message);
                            // A failure path does not call tryOpen, so the counter stays above
                            // zero for this pair of checks.
                            PluginBridge.removePlugin(pluginId);
                            ToastUtil.show(activity, "安装失败，请稍后再试", Toast.LENGTH_SHORT);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("pluID", pluginId);
                            map.put("errorMsg", result.message);
                            Analytics.track("failed_checkBasic", map);
                        }
                        return null;
                    }
                })
                .start();

        // check pluginId
        PafLog.info("LaunchFlow", "开始检查" + pluginId);
        TaskExecutor.getInstance().inPool(ThreadPoolType.pool)
                .with(new CheckBasicTask(pluginId))
                .then(new BackgroundTask<Result<PluginInfo>, Void>() {
                    @Override
                    public Void execute(Result<PluginInfo> result) {
                        if (result.success) {
                            PafLog.info("LaunchFlow", "校验" + pluginId + "通过");
                            pluginInfo = result.data;
                            tryOpen(activity);
                        } else {
                            PafLog.error("LaunchFlow", "校验" + pluginId + "失败: " + result.message);
                            String message = "安装失败，请稍后再试";
                            // Code -3 shows the check's own message to the user; every other
                            // failure code shows the generic text.
                            if (result.code == -3) {
                                message = result.message;
                            }
                            PluginBridge.removePlugin(pluginId);
                            ToastUtil.show(activity, message, Toast.LENGTH_SHORT);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("pluID", pluginId);
                            map.put("errorMsg", result.message);
                            Analytics.track("failed_tryInstallFailed", map);
                        }
                        return null;
                    }
                })
                .start();
    }

    /**
     * Only the call that takes the counter to zero continues: the first success goes from 2 to 1
     * and returns, the second goes from 1 to 0. The null check stops a launch whose plugin check
     * succeeded without data.
     */
    private void tryOpen(Activity activity) {
        if (pendingChecks.decrementAndGet() > 0) return;
        if (pluginInfo == null) return;

        PluginHandle plugin = buildPlugin(activity, pluginInfo, pageUrl, title, subtitle, iconUrl, callback, fullScreen);
        PluginLauncher.open(plugin, activity);
    }

    /**
     * Wraps the info in a PluginHandle and attaches a vehicle built from the launch params and the
     * VehicleManager host. The four ids B0000004, B0000700, B0000900 and B0000800 get
     * LegacyVehicle and every other id gets PluginVehicle. This comparison is case-sensitive,
     * unlike the C9999999 checks in HybridAppManager.
     */
    private static PluginHandle buildPlugin(Activity activity, PluginInfo pluginInfo,
                                            String pageUrl, String title, String subtitle, String iconUrl,
                                            PAFPluginCallback callback, boolean fullScreen) {
        PluginLaunchParams params = new PluginLaunchParams(
                activity, pluginInfo.pluginId, pageUrl, title, subtitle, iconUrl,
                callback, fullScreen, VehicleManager.getInstance().getHost());
        PluginHandle handle = PluginHandle.fromInfo(pluginInfo);
        if ("B0000004".equals(handle.pluginId) || "B0000700".equals(handle.pluginId)
                || "B0000900".equals(handle.pluginId) || "B0000800".equals(handle.pluginId)) {
            handle.vehicle = new LegacyVehicle(params, handle);
        } else {
            handle.vehicle = new PluginVehicle(params, handle);
        }
        return handle;
    }

}
