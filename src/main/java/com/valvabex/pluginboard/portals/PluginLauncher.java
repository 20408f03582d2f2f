/*
 * Coordinates plugin startup. initialize checks the merchant ids, stores them in ConfigManager,
 * and then starts a queued task that fills PortalsContext and brings up analytics, installed-app
 * loading and the hybrid frame. startPluginFlow shows a loading dialog, resets the vehicle manager
 * and the access token, and registers a one-time launch listener. It then chains PermissionChecker
 * with a follow-up task that either launches through VehicleManager or shows the failure. The
 * static currentPluginId is set when a plugin is selected through the launch callbacks; the
 * listener compares relaunch requests against it, and the dialog helpers show or dismiss that
 * plugin's dialog.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.valvabex.common.utils.PermissionUtils;
import com.valvabex.common.utils.ToastUtil;
import com.valvabex.hybridframe.bridge.LoadingDialogManager;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe.util.StringUtils;
import com.valvabex.hybridframe.view.LoadingDialog;
import com.valvabex.hybridframe2.ErrorMessages;
import com.valvabex.hybridframe2.HybridFrame;
import com.valvabex.hybridframe2.PluginKeys;
import com.valvabex.hybridframe2.manager.HybridAppManager;
import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.TaskExecutor;
import com.valvabex.hybridframe2.task.ThreadPoolType;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.vehicle.VehicleManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PluginLauncher {
    /**
     * Keeps the first non-empty merchant number seen; later initialize calls leave it as it is.
     */
    private static String initialMerchantNo;
    private static String currentPluginId;
    /**
     * Guards registerLaunchCallback, so the listener is put into PortalsContext at most once.
     */
    private static boolean initialized;

    static void initialize(final Application application, Env env, String merchantNo, String merchantAppId,
                           Portals.SignatureCreator signatureCreator, final PafBridge pafBridge) {
        // Both ids are required; if either is empty nothing is configured and only a toast is
        // shown.
        if (StringUtils.isEmpty(merchantNo) || StringUtils.isEmpty(merchantAppId)) {
            ToastUtil.show(application, "商户号或商户应用ID为空", 0);
            return;
        }

        // Final copies let the anonymous task below capture these values.
        final String merchantNoTemp = merchantNo;
        final String merchantAppIdTemp = merchantAppId;
        final Env envTemp = env;

        // ConfigManager is filled on the calling thread, before the task is built, so its merchant
        // values are already set when initialize returns.
        ConfigManager.initConfigManger(env);
        ConfigManager.merchantNo = merchantNo;
        ConfigManager.merchantAppId = merchantAppIdTemp;

        TaskExecutor.getInstance().with(ThreadPoolType.queue).first(new BackgroundTask(new Void[0]) {
            @Override
            public Object execute(Object o) {
                return initInBackground((Void) o);
            }

            public Void initInBackground(Void aVoid) {
                // The bridge and both merchant ids are stored under PortalsContext's keys before
                // init, which adds device and version data only on its first call.
                PortalsContext.getInstance().put(PortalsContext.keySession, pafBridge)
                    .put(PortalsContext.keyPlatform,merchantNoTemp)
                    .put(PortalsContext.keyNonce,merchantAppIdTemp)
                    .init(application);
                if (TextUtils.isEmpty(initialMerchantNo)) {
                    initialMerchantNo = merchantNoTemp;
                }

                Analytics.init(application);
                String name = application.getPackageName();
                // Env-specific analytics setup is skipped for two host package prefixes and done
                // for every other host.
                if (!name.startsWith("com.yqb.mm") && !name.startsWith("com.paic.finance.assetcool")) {
                    Analytics.initWithEnv(application, envTemp);
                }
                HybridAppManager.getInstance().loadInstalled(application);
                PortalsHelper.release(application);
                PafLog.setLevel(6);

                Analytics.setMerchantInfo(merchantNoTemp, merchantAppIdTemp);
                HybridFrame.init(application);
                new PresetInstallThread(application).start();
                PortalsHelper.preload(application);
                return null;
            }
        }).build().start();
        // Runs right after the task is started, without waiting for its result.
        PermissionUtils.detectMiui(application);
    }

    private static void registerLaunchCallback() {
        if(initialized) {
            return;
        }

        initialized = true;

        LaunchListener listener = new LaunchListener() {
            @Override
            public void onLaunch(Activity activity, String pluginId, String appId, String orderInfo, String protocolType, String extraData, Portals.PAFPluginCallback PAFPluginCallback, boolean checkPermission) {
                // A relaunch is accepted only for the plugin last chosen through onPluginSelected.
                // With none chosen or a different id, it shows a toast and reports
                // failed_restart_plugin instead of starting anything.
                if(TextUtils.isEmpty(PluginLauncher.currentPluginId) || !PluginLauncher.currentPluginId.equals(pluginId)) {
                    ToastUtil.show(activity, "出现异常，请重试", 0);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pluID", pluginId);
                    params.put("errorMsg", ErrorMessages.describeMismatch("restart plugin", PluginLauncher.currentPluginId, pluginId));
                    Analytics.reportEvent("failed_restart_plugin", 0L, 0L, params, "sdk_spileboard");
                } else if(checkPermission) {
                    startPluginFlow(activity, pluginId, appId, orderInfo, protocolType, extraData, PAFPluginCallback);
                } else {
                    startPluginInternal(activity, pluginId, appId, orderInfo, protocolType, extraData, PAFPluginCallback);
                }

            }

            @Override
            public void onInstallFailed(String pluginId, String errorMsg) {
                // Dismisses the dialog of the currently selected plugin, which may differ from the
                // id reported as failed.
                PluginLauncher.dismissPluginView();
                HashMap<String, String> params = new HashMap<>();
                params.put("pluID", pluginId);
                params.put("errorMsg", errorMsg);
                Analytics.reportEvent("failed_tryInstallFailed", 0L, 0L, params, "sdk_spileboard");
            }
        };

        // Stored under a fixed string key rather than one of the random PortalsContext keys.
        PortalsContext.getInstance().put("PluginLaunchCallback", listener);

    }

    /**
     * Launches without the permission request and passes false where checkPermissionAndLaunch
     * passes true. The normalized order info is stored under the plugin's key, but the raw
     * orderInfo is what reaches VehicleManager.
     */
    private static void startPluginInternal(Activity activity, String pluginId, String appId, String orderInfo, String protocolType, String extraData, Portals.PAFPluginCallback PAFPluginCallback) {
        PafLog.debug("PortalsInternal", "inner start plugin" + pluginId + ", " + protocolType);
        HashMap<String, String> params = new HashMap<>();
        params.put("pluID", pluginId);
        params.put("by", "app");

        String normalizedOrderInfo = StringUtils.normalize(orderInfo);
        PortalsContext.getInstance().put(PluginKeys.orderInfoKey(pluginId), normalizedOrderInfo);

        Analytics.trackEvent("startPlugin", params);
        // With a null activity the dialog is skipped, but the launch still goes ahead.
        if (activity != null) {
            LoadingDialog progressDialog = LoadingDialogManager.getDialog(activity, pluginId);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        reportProtocolInfo(protocolType);
        extraData = StringUtils.encode(extraData);

        VehicleManager.getInstance().launch(activity, pluginId, appId, orderInfo, protocolType, extraData, PAFPluginCallback, false, createLaunchCallback());
    }

    static void startPluginFlow(final Activity activity, final String pluginId, final String appId, final String orderInfo, final String protocolType, final String extraData, final Portals.PAFPluginCallback PAFPluginCallback) {
        PafLog.debug("LaunchFlow", "准备启动" + pluginId);
        HashMap<String, String> params = new HashMap<>();
        params.put("pluID", pluginId);
        Analytics.trackEvent("startPlugin", params);

        // Plugin ids that start with RNC get no loading dialog here.
        if (!pluginId.startsWith("RNC")) {
            LoadingDialogManager.getDialog(activity, pluginId).show();
        }
        reportProtocolInfo(protocolType);
        final String encodeExtra = StringUtils.encode(extraData);

        // Registered before the first launch, so later relaunch requests through the listener find
        // it in PortalsContext.
        registerLaunchCallback();

        // State from any earlier launch is cleared before the new token is read. Example:
        // orderInfo {"token":"abc"} sets abc, a JSON object without token sets an empty string,
        // and non-JSON text leaves the token null.
        VehicleManager.getInstance().reset();
        TokenApi.getInstance().setAccessToken(null);
        if (!TextUtils.isEmpty(orderInfo)) {
            try {
                JSONObject object = new JSONObject(orderInfo);
                TokenApi.getInstance().setAccessToken(object.optString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        checkPermissionAndLaunch(activity, pluginId, appId, orderInfo, protocolType, encodeExtra, PAFPluginCallback);
    }

    private static void checkPermissionAndLaunch(final Activity activity, final String pluginId, final String appId, final String orderInfo,
                                                 final String protocolType, final String encodeExtra, final Portals.PAFPluginCallback PAFPluginCallback) {
        // PermissionChecker runs first on the queue pool and its Result feeds the next task;
        // protocolType is what PermissionChecker sends as businessData.
        TaskExecutor.getInstance().with(ThreadPoolType.queue).first(new PermissionChecker(pluginId, protocolType)).then(new BackgroundTask(new Result[0]) {
            @Override
            public Object execute(Object o) {
                return onPermissionChecked((Result) o);
            }

            public Void onPermissionChecked(Result voidResult) {
                // On success the launch passes true for the permission flag, unlike
                // startPluginInternal.
                if (voidResult.succeeded) {

                    PafLog.debug("LaunchFlow", "检查权限通过");
                    VehicleManager.getInstance().launch(activity, pluginId, appId, orderInfo, protocolType, encodeExtra, PAFPluginCallback, true, createLaunchCallback());

                } else {
                    Log.e("LaunchFlow", "检验权限失败: " + voidResult.message);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pluID", pluginId);
                    params.put("errorMsg", voidResult.message);
                    Analytics.reportEvent("failed_checkPluginPermission", 0, 0, params, "sdk_spileboard");
                    PafLog.error("PortalsInternal", "check permission failed: " + voidResult.message);
                    // Code 0 (network, HTTP or parse failure) gets a fixed network message; a
                    // non-zero code shows the server's rMemo text.
                    final String message = voidResult.code != 0 ? voidResult.message : "请求失败，请检查网络";
                    // Posted to the UI thread because the toast and dialog touch views; activity
                    // must be non-null on this path.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, message, 0);
                            LoadingDialogManager.dismiss(pluginId);
                        }
                    });
                }

                return null;
            }
        }).build().start();
    }

    private static void dismissPluginView() {
        if(TextUtils.isEmpty(currentPluginId)) {
            return;
        }

        LoadingDialogManager.dismiss(currentPluginId);
    }

    private static void reportProtocolInfo(String protocolType) {

        // Order info is cleared first, so a protocolType that does not parse or has no
        // protocolInfo leaves no ids from an earlier launch. Example:
        // {"protocolInfo":{"orderId":"7"}} sets orderId 7 and an empty tradeId. Any Throwable,
        // including one from malformed or missing input, is only printed.
        Analytics.setOrderInfo(null, null);
        try {
            JSONObject object = new JSONObject(protocolType);
            JSONObject protocolInfo = object.optJSONObject("protocolInfo");
            if (protocolInfo != null) {
                String orderId = protocolInfo.optString("orderId");
                String tradeId = protocolInfo.optString("tradeId");
                if (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(tradeId))
                    Analytics.setOrderInfo(orderId, tradeId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a fresh callback object for each launch; its methods delegate to TokenApi, the signer
     * or this class's static state.
     */
    private static LaunchCallbacks createLaunchCallback() {
        return new LaunchCallbacks() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onAccountAuthorized(Activity activity, String pluginId, String accountAuthToken, String userContext) {
                TokenApi.getInstance().saveAccount(activity, accountAuthToken, userContext);
            }

            @Override
            public void startAppByApp(Activity activity, String pluginId, String appId, String orderInfo, String protocolType, String extraData, Portals.PAFPluginCallback PAFPluginCallback) {
                HashMap<String, String> params = new HashMap<>();
                params.put("pluID", pluginId);
                Analytics.trackEvent("startAppByApp", params);

                PluginLauncher.startPluginInternal(activity, pluginId, appId, orderInfo, protocolType, extraData, PAFPluginCallback);
            }

            @Override
            public String requestToken(Activity activity, String methodType, String signData, String businessData, String curUserContext, boolean checkRelFlag) {
                // methodType 1 refreshes the access token; 0 and any other value, including null,
                // send the auth_merchant request.
                if ("0".equals(methodType)) {
                    return TokenApi.getInstance().getNidToken(activity, signData, businessData, checkRelFlag);
                }
                if ("1".equals(methodType)) {
                    return TokenApi.getInstance().refreshAccessToken(activity, signData, businessData, curUserContext, checkRelFlag);
                }
                return TokenApi.getInstance().getNidToken(activity, signData, businessData, checkRelFlag);
            }

            @Override
            public String sign(String nonceStr) {
                return Portals.getSigner().getSignature(nonceStr);
            }

            @Override
            public String requestTokenByAccRelation(Context context, String signData, String businessData, boolean checkRelFlag) {
                return TokenApi.getInstance().getAccessTokenByAccRelation(context, signData, businessData, checkRelFlag);
            }

            @Override
            public void onPluginSelected(Activity activity, String pluginId) {
                // Sets the id that the relaunch listener checks and that the dialog helpers use,
                // and then shows that plugin's dialog.
                PluginLauncher.currentPluginId = pluginId;
                PluginLauncher.showPluginView(activity);
            }
        };
    }

    private static void showPluginView(Activity activity) {
        // Nothing is shown until a plugin has been selected.
        if(!TextUtils.isEmpty(currentPluginId) && activity != null) {
            LoadingDialog progressDialog = LoadingDialogManager.getDialog(activity, currentPluginId);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

}
