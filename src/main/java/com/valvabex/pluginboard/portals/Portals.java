/*
 * Holds SDK-wide static state and is the public entry point for starting the plugin board.
 * startSpileBoard has to run first. It initialises the config and logs build info. It then stores
 * the application, environment, merchant ids and signer in static fields that the getters return,
 * and starts a background fetch of skin JSON. That fetch fills skinStr, which startApp merges into
 * each plugin's business data before launching. startApp also drops calls that come within 3
 * seconds of the last accepted one. The remaining methods pass settings and capability checks on
 * to PluginBoardConfig and RNCompat.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valvabex.hybridframe.analytics.EventTracker;
import com.valvabex.hybridframe2.FrameInfo;
import com.valvabex.hybridframe2.FrameLogger;
import com.valvabex.hybridframe2.task.BackgroundTask;
import com.valvabex.hybridframe2.task.TaskExecutor;
import com.valvabex.hybridframe2.task.ThreadPoolType;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.http.HttpFetcher;
import com.valvabex.pluginboard.PluginBoardConfig;
import com.valvabex.pluginboard.vehicle.PaymentBridge;
import com.valvabex.spileboard.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Portals {
    public static final String TAG_INITFLOW = "InitFlow";
    public static final String TAG_LAUNCHFLOW = "LaunchFlow"; // 启动流程
    public static final String TAG_RUNFLOW = "RunFlow"; // 运行流程

    /**
     * Set only by startSpileBoard, so it is null until that runs. The same holds for env,
     * merchantNo, merchantAppId and signer.
     */
    private static Application application;
    private static Env env;
    private static String merchantNo;
    private static String merchantAppId;
    private static String wxAppId;
    private static SignatureCreator signer;
    private static String groupId;
    /**
     * Written by the background skin fetch and read by addBusinessDataParameter. It stays null
     * until a fetch succeeds.
     */
    public static String skinStr;

    /**
     * Adapts a DataMaker.SignatureCreate to SignatureCreator by forwarding each getSignature call,
     * so both signer types go through one setup path.
     */
    public static void startSpileBoard(Application application, Env env, String merchantNo, String merchantAppId, final DataMaker.SignatureCreate signer) {
        startSpileBoard(application, env, merchantNo, merchantAppId, new SignatureCreator() {
            @Override
            public String getSignature(String plainText) {
                return signer.getSignature(plainText);
            }
        });
    }

    public static void startSpileBoard(Application application, Env env, String merchantNo, String merchantAppId, SignatureCreator signer) {
        PluginBoardConfig.init(application);
        logBuildInfo(application);

        // 设置外部参数
        Portals.application = application;
        Portals.env = env;
        Portals.merchantNo = merchantNo;
        Portals.merchantAppId = merchantAppId;
        Portals.signer = signer;

        PluginLauncher.initialize(application, env, merchantNo, merchantAppId, signer, null);

        // Started last and runs asynchronously, so skinStr can still be null when the first
        // startApp arrives. Business data in such calls goes out without a skin.
        loadSkinConfig(application, merchantAppId, env);
    }

    private static void loadSkinConfig(final Application application, final String merchantAppId, final Env env) {
        TaskExecutor
                .getInstance()
                .withPool(ThreadPoolType.queue)
                .addTask(new BackgroundTask<Void, Void, Void>() {
                    @Override
                    public Void execute(Void x) {
                        // Built from the environment's skin base URL, a fixed path and
                        // merchantAppId.
                        String url = ConfigManager.getSkinUrl(env) + "sdk/FinancialAccountPlug-Ins/"+ merchantAppId +"/skin.json";
                        String lastSkin;
                        try {
                            lastSkin = HttpFetcher.get(url);
                            try {
                                // optString gives an empty string when the reply has no skin key.
                                // That value later fails to parse in addBusinessDataParameter,
                                // which then leaves business data unchanged.
                                skinStr = new JSONObject(lastSkin).optString("skin");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (IOException e) {
                            // A failed fetch or parse leaves skinStr at its previous value.
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .build()
                .start();
    }

    /**
     * Adds the skin object under the key skin when skinStr is set. Example: businessData {"a":1}
     * with skinStr {"c":"red"} gives {"a":1,"skin":{"c":"red"}}, and an existing skin key is
     * replaced. If either string is not valid JSON, the JSONException is caught and the input
     * comes back unchanged.
     */
    public static String addBusinessDataParameter(String businessData) {
        String data = businessData;
        JSONObject o;
        if (skinStr != null) {
            try {
                o = new JSONObject(data);
                if (o == null) {
                    o = new JSONObject();
                }
                o.put("skin", new JSONObject(skinStr));
                // data is reassigned only after the put succeeds, so a half-built result is never
                // returned.
                data = o.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Time of the last accepted startApp in milliseconds. It starts at 0, so the first call always
     * passes.
     */
    private static long lastStartTime;

    public static void startApp(Activity activity, String productNo, String owner, String pluginType, String businessData, String taskId, PAFPluginCallback resultCallback) {
        long currentTime = System.currentTimeMillis();
        // Example: a call accepted at 10000 ms, then a call at 12500 ms (2500 < 3000) is dropped,
        // and one at 13000 ms is accepted and becomes the new reference.
        if (currentTime - lastStartTime < 3000) {
            // A dropped call returns without calling resultCallback.
            return;
        }
        lastStartTime = currentTime;

        // The skin is merged before tracking, so the businessParams recorded in the event already
        // include it.
        businessData = addBusinessDataParameter(businessData);

        // 记录启动用户的信息
        HashMap<String, String> params = new HashMap<String, String>();
        FrameLogger.log("---------------------分割线---------------------", params);
        params.put("pluginId", productNo);
        params.put("businessParams", businessData);
        EventTracker.trackEvent("startAppByUser", params);
        PluginLauncher.startPluginFlow(activity, productNo, owner, pluginType, businessData, taskId, resultCallback);
    }

    /**
     * Records a PHInvokeCertificate event and then requests a certificate. On failure it falls
     * back once to requestCertificateById. Either way, callback receives the first success or the
     * outcome of the fallback.
     */
    public static void applyCertificate(final Context context, final String pluginId, String customId, final String merchantNo, final ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customId", customId);
        params.put("appId", ConfigManager.merchantAppId);
        params.put("merchantNo", ConfigManager.merchantNo);
        params.put("pluID", pluginId);
        params.put("productId", "P0000002");
        EventTracker.trackEvent("PHInvokeCertificate", params);

        com.valvabex.pluginboard.launch.PluginLauncher.requestCertificate(context, pluginId, customId, merchantNo, new ResultCallback<String>() {
            @Override
            public void success(String responseMsg) {
                callback.success(responseMsg);
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                // The caller's callback is passed on directly, so the fallback's success or
                // failure goes straight to it with no further retry.
                com.valvabex.pluginboard.launch.PluginLauncher.requestCertificateById(context, pluginId, merchantNo, callback);
            }
        });
    }

    public static void debug(final Context context, String url) {
        debug(context, url, url);
    }

    /**
     * Switches ConfigManager to the debug configuration at url and then starts a
     * PresetInstallThread with context. The one-argument overload passes url for both strings.
     */
    public static void debug(final Context context, String url, String flist) {
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.debugConfig(url);

        PresetInstallThread installer = new PresetInstallThread(context);
        installer.start();
    }

    public static String getFrameVersion() {
        return FrameInfo.version;
    }

    /**
     * Like the three getters below, this reads a build string resource. All four are logged by
     * logBuildInfo at startup.
     */
    public static String getSdkVersion(Context context) {
        return context.getString(R.string.paf_build_sdkverson);
    }

    public static String getBuildTime(Context context) {
        return context.getString(R.string.paf_build_time);
    }

    public static String getBuildHost(Context context) {
        return context.getString(R.string.paf_build_host);
    }

    public static String getBuildRevision(Context context) {
        return context.getString(R.string.paf_build_revision);
    }

    /**
     * Synchronous check; see RNCompat.isReactNativeCapable(Context, String).
     */
    public static boolean isReactNativeCapable(Context context, String pluginId) {
        return RNCompat.isReactNativeCapable(context, pluginId);
    }

    /**
     * 是否使用debug配置列表
     */
    public static boolean setUseDebugManifest(Context context, boolean isDebug){
        return PluginBoardConfig.setUseDebugManifest(context, isDebug);
    }

    public static boolean setRediectUrl(Context context, boolean isOpen) {
        return PluginBoardConfig.setRedirectUrl(context, isOpen);
    }

    public static boolean setCheckMerchantPermission(Context context, boolean enable) {
        return PluginBoardConfig.setCheckMerchantPermission(context, enable);
    }

    public static boolean setCheckFileMd5(Context context, boolean enable) {
        return PluginBoardConfig.setCheckFileMd5(context, enable);
    }

    public static void setNameUrl(String url) {
        PluginBoardConfig.setNameUrl(url);
    }

    public static void setFrameWorkVersion(String version) {
        PluginBoardConfig.setFrameWorkVersion(version);
    }

    public static void setGroupId(String groupId) {
        Portals.groupId = groupId;
    }

    public static String getGroupId() {
        return groupId;
    }

    /**
     * Turns plain text into a signature string. getSigner returns the instance stored by
     * startSpileBoard.
     */
    public interface SignatureCreator {
        public String getSignature(String str);
    }

    /**
     * Receives a plugin's result as one string. startApp hands it to the launcher.
     */
    public interface PAFPluginCallback {
        public void onPluginCallback(String result);
    }

    private static void logBuildInfo(Context context) {
        Log.d("Portals", "FrameWork Version " + getFrameVersion());
        Log.d("Portals", "Sdk Version " + getSdkVersion(context));
        Log.d("Portals", "Build Time " + getBuildTime(context));
        Log.d("Portals", "Build Host " + getBuildHost(context));
        Log.d("Portals", "Build Revision " + getBuildRevision(context));
    }

    public static Application getApp() {
        return application;
    }

    public static Env getEnv() {
        return env;
    }

    public static String getMerchantNo() {
        return merchantNo;
    }

    public static String getMerchantAppId() {
        return merchantAppId;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    public static void setWxAppId(String wxAppId) {
        Portals.wxAppId = wxAppId;
        // Uses the application stored by startSpileBoard, which is null until that has run.
        PaymentBridge.initWeChat(application, wxAppId);
    }

    public static SignatureCreator getSigner() {
        return signer;
    }
}
