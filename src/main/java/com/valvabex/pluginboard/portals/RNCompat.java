/*
 * Decides whether React Native pages may be used on this device and for a given plugin. init loads
 * the last cached device verdict and scene list from the rnCompat SharedPreferences, then fetches
 * a gray-deploy JSON asynchronously whose rules set a new verdict. notifyRequestDone saves that
 * verdict and releases at most one parked asynchronous query. The checks combine the device
 * verdict with the scene list and with a saved failure counter that recordStartRN raises and
 * recordEnterRN clears. Until init or a reply fills them, deviceCapable is false and supportScenes
 * is null, so every check answers false.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valvabex.common.utils.DeviceInfo;
import com.valvabex.hybridframe.analytics.EventTracker;
import com.valvabex.hybridframe2.Callback;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNCompat {
    /**
     * Set from fileObserver == 1 in the deploy reply; false until a reply is parsed.
     */
    public static boolean FILE_OBSERVER_SWITCH;
    /**
     * Changing this value makes init clear the saved failure counter. It also selects the name of
     * the deploy file.
     */
    public static final String VERSION_RN = "0.382";
    private static boolean deviceCapable;
    /**
     * Comma-free string of plugin ids from the reply's scenes field, matched by substring.
     */
    private static String supportScenes;

    /**
     * A single parked query, guarded by the RNCompat class lock together with pendingCallback and
     * requestDone.
     */
    private static String pendingPluginId;
    private static Callback<Boolean> pendingCallback;
    /**
     * Becomes true when the first reply has been handled and is never reset, so queries made after
     * that are answered at once.
     */
    private static boolean requestDone;

    public static void init(final Context context) {
        // Below SDK 16 nothing is loaded or fetched, and every field keeps its default.
        if (16 <= Build.VERSION.SDK_INT) {
            final SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
            // The cached values let the synchronous checks answer before the network reply comes
            // in.
            deviceCapable = preferences.getBoolean("key_is_device_capable", false);
            supportScenes = preferences.getString("key_support_scenes", "");
            String rnVersion = preferences.getString("paf_rn_version", null);
            // A missing stored version (null) also differs, so on the first run the counter is
            // cleared and the version is written.
            if (!VERSION_RN.equalsIgnoreCase(rnVersion)) {
                preferences.edit().remove("key_failed_times").putString("paf_rn_version", VERSION_RN).apply();
            }
            String requestUrl = buildGrayDeployUrl();
            Request request = new Request.Builder().url(requestUrl).build();
            PortalsContext.getInstance().getHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    // A network failure counts as not capable.
                    notifyRequestDone(context, false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        Log.d("RNCompat", body);
                        Log.d("RNCompat", Build.MODEL);

                        try {
                            JSONObject object = new JSONObject(body);
                            // Scenes are saved before the device rules are checked, so they update
                            // even when the device is excluded.
                            supportScenes = object.optString("scenes");
                            preferences.edit().putString("key_support_scenes", supportScenes).apply();
                            FILE_OBSERVER_SWITCH = object.optInt("fileObserver", 0) == 1;

                            // Exclusions are checked first and override both support lists.
                            // Example: an entry whose model matches Build.MODEL with apis [28,29]
                            // excludes the device on SDK 29 only. The same entry with no apis
                            // excludes it on every SDK.
                            JSONArray excludes = object.optJSONArray("closedDevices");
                            if (excludes != null) {
                                int len = excludes.length();
                                for (int i = 0; i < len; ++i) {
                                    try {
                                        JSONObject exclude = excludes.getJSONObject(i);
                                        String model = exclude.getString("model");
                                        JSONArray apis = exclude.optJSONArray("apis");
                                        if (Build.MODEL.equalsIgnoreCase(model)) {
                                            if (apis == null || apis.length() == 0) {
                                                notifyRequestDone(context, false);
                                                return;
                                            } else {
                                                for (int x = 0; x < apis.length(); ++x) {
                                                    if (Build.VERSION.SDK_INT == apis.getInt(x)) {
                                                        notifyRequestDone(context, false);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed entry is skipped, and the loop goes on with
                                        // the next one.
                                        e.printStackTrace();
                                    }

                                }
                            }


                            // Any entry equal to the device SDK grants support whatever the model.
                            JSONArray versions = object.optJSONArray("supportVersions");
                            if (versions != null) {
                                int len = versions.length();
                                for (int i = 0; i < len; ++i) {
                                    int v = versions.optInt(i);
                                    if (Build.VERSION.SDK_INT == v) {
                                        notifyRequestDone(context, true);
                                        return;
                                    }
                                }
                            }

                            JSONArray devices = object.optJSONArray("supportDevices");
                            if (devices != null) {
                                int len = devices.length();
                                for (int i = 0; i < len; ++i) {
                                    JSONObject o = devices.optJSONObject(i);
                                    String model = o.optString("model", "");
                                    String apis = o.optString("apis", "");

                                    // apis is a plain string matched by substring. Example:
                                    // "26,27,28" on SDK 27 with a matching model gives true.
                                    if (Build.MODEL.equalsIgnoreCase(model) && apis.contains(String.valueOf(Build.VERSION.SDK_INT))) {
                                        notifyRequestDone(context, true);
                                        return;
                                    }
                                }
                            }
                            // No rule matched, so the device is marked not capable.
                            notifyRequestDone(context, false);
                        } catch (Exception e) {
                            // Any other exception during parsing also counts as not capable.
                            notifyRequestDone(context, false);
                            response.body().close();
                            Log.d("RNCompat", "request graydeploy Exception, code " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success HTTP status counts as not capable.
                        notifyRequestDone(context, false);
                        response.body().close();

                        Log.d("RNCompat", "request graydeploy failed, code " + response.code());
                    }
                }
            });
        }
    }

    private static void notifyRequestDone(Context context, boolean result) {
        Log.d("RNCompat", "notifyRequestDone isDeviceCapable" + result + ", listener " + pendingCallback);
        deviceCapable = result;
        SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
        // Saved so that the next init starts from this verdict.
        preferences.edit().putBoolean("key_is_device_capable", result).apply();

        Callback<Boolean> callback;
        String pluginId;
        // The parked query is taken and cleared under the lock, and the callback then runs outside
        // it. A callback that queries RNCompat again therefore does not run while the lock is
        // held.
        synchronized (RNCompat.class) {
            requestDone = true;
            callback = pendingCallback;
            pluginId = pendingPluginId;
            pendingCallback = null;
            pendingPluginId = null;
        }
        if (callback != null) {
            // The parked callback gets the per-plugin answer, computed from the fresh verdict and
            // scenes.
            callback.callback(isReactNativeCapable(context, pluginId));
        }
    }

    /**
     * While supportScenes is empty and no reply has arrived, the request is parked until the network reply. Only one can be
     * parked, so a later call replaces the earlier callback, which then never fires. A parked
     * callback runs on the HTTP callback thread.
     */
    public static void isReactNativeCapable(Context context, String pluginId, Callback<Boolean> cb) {
        // The check and the parking happen under the same lock that notifyRequestDone uses to take
        // the query. A callback therefore cannot be parked after the reply has already released
        // the slot.
        synchronized (RNCompat.class) {
            if (TextUtils.isEmpty(supportScenes) && !requestDone) {
                pendingPluginId = pluginId;
                pendingCallback = cb;
                return;
            }
        }
        // Answered at once on the caller's thread.
        cb.callback(isReactNativeCapable(context, pluginId));
    }

    /**
     * True only when the device is capable, scenes is non-empty and scenes contains pluginId as a
     * substring. Example: scenes "P001,P002" with id P001 gives true. The failure counter is
     * logged and tracked here but does not change the result.
     */
    public static boolean isReactNativeCapable(Context context, String pluginId) {
        Log.d("RNCompat", "isReactNativeCapable " + pluginId + ", device support " + deviceCapable + ", " + supportScenes);

        if (deviceCapable && !TextUtils.isEmpty(supportScenes) && supportScenes.contains(pluginId)) {
            SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
            int failedTimes = preferences.getInt("key_failed_times", 0);
            // Exactly one recorded failure sends a tracking event. A count of 0 or of 2 or more
            // does not.
            if (failedTimes == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("rnVer", VERSION_RN);
                params.put("deviceInfo", DeviceInfo.getDeviceInfoString(context));
                EventTracker.trackTimedEvent("RNCompat_failed", 0, 0, params, "sdk_RN_native");
            }
            Log.d("RNCompat", "failed times " + failedTimes);
            return true;
        }
        return false;
    }

    /**
     * Device-level check that also enforces the failure counter. Example: two recordStartRN calls
     * without a recordEnterRN between them leave the count at 2, which returns false until
     * recordEnterRN clears it.
     */
    public static boolean isReactNativeCapable(Context context) {
        if (deviceCapable) {
            SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
            int failedTimes = preferences.getInt("key_failed_times", 0);
            if (failedTimes == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("rnVer", VERSION_RN);
                params.put("deviceInfo", DeviceInfo.getDeviceInfoString(context));
                EventTracker.trackTimedEvent("RNCompat_failed", 0, 0, params, "sdk_RN_native");
            }
            return failedTimes < 2;
        }
        return false;
    }

    public static void recordStartRN(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
        int failedTimes = preferences.getInt("key_failed_times", 0);
        // Each start raises the counter. A start that never reaches recordEnterRN therefore stays
        // counted as a failure.
        preferences.edit().putInt("key_failed_times", failedTimes + 1).apply();
    }

    public static void recordEnterRN(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
        preferences.edit().remove("key_failed_times").apply();
    }

    public static void recordJsError(Context context, String rnVersion) {
        SharedPreferences preferences = context.getSharedPreferences("rnCompat", 0);
        // Keeps one key per rnVersion holding today's date as yyyyMMdd. It is overwritten on each
        // call.
        preferences.edit().putString("key_js_error_times" + rnVersion, new SimpleDateFormat("yyyyMMdd").format(new Date())).apply();
    }

    private static String buildGrayDeployUrl() {
        // Example: "0.382" becomes "0382", which is formatted into the file name. Env.PRD selects
        // the production template and any other environment the test one.
        String rnVersion = VERSION_RN.replace(".", "");
        return String.format(ConfigManager.getInstance().getAppEnv() == Env.PRD ? "https://static.example/app/android/graydeploy/android_rn_devices_%s.json" : "http://test.example/app/android/graydeploy/android_rn_devices_%s.json", rnVersion);
    }
}
