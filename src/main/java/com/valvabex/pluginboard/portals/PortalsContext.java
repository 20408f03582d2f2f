/*
 * Holds process-wide shared state for the portal code: a synchronized attribute map, the
 * Application, and an HTTP client that is created on demand. init must run before keyDeviceId or
 * getApplication give anything useful. It stores the Application on every call but adds build
 * info, device id and app-version JSON only the first time. The attribute keys are random longs
 * drawn when the class loads, so they differ between processes and can be reached only through
 * these constants.
 */
package com.valvabex.pluginboard.portals;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valvabex.common.utils.DeviceIdUtil;
import com.valvabex.common.utils.DeviceInfo;
import com.valvabex.pluginboard.PluginBoardConfig;
import com.valvabex.spileboard.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class PortalsContext {
    /**
     * Seeded from the clock at class load; each key below takes the next value in declaration
     * order.
     */
    private static Random random = new Random(System.currentTimeMillis());
    public static final String keyBuildInfo = String.valueOf(random.nextLong());
    public static final String keyDeviceId = String.valueOf(random.nextLong());
    public static final String keyAppVersion = String.valueOf(random.nextLong());
    public static final String keySdkVersion = String.valueOf(random.nextLong());
    public static final String keyRegion = String.valueOf(random.nextLong());
    public static final String keySession = String.valueOf(random.nextLong());
    public static final String keyChannel = String.valueOf(random.nextLong());
    public static final String keyPlatform = String.valueOf(random.nextLong());
    public static final String keyNonce = String.valueOf(random.nextLong());

    private static PortalsContext INSTANCE = new PortalsContext();

    private Map<String, Object> attributes = new HashMap<>();
    private boolean initialized = false;
    private Application application;
    private SoftReference<OkHttpClient> httpClientRef;

    private PortalsContext() {
    }

    public static PortalsContext getInstance() {
        return INSTANCE;
    }

    public void init(final Application application) {

        // Assigned before the guard, so a later init replaces the Application while the attributes
        // keep the values from the first call.
        this.application = application;
        if (initialized) {
            return;
        }
        initialized = true;
        put(keyBuildInfo, DeviceInfo.getDeviceInfo(application));
        put(keyDeviceId, DeviceIdUtil.getDeviceId(application));
        put(keyAppVersion, buildAppInfo(application));
    }

    private JSONObject buildAppInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            // Stays the literal NULL if the package lookup fails; any other exception skips the
            // remaining fields and leaves the object partly filled.
            String versionName = "NULL";
            try {
                versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            object.put("merchantAppVer", versionName);
            object.put("deviceId", DeviceIdUtil.getDeviceId(context));
            object.put("sdkVersion", context.getResources().getString(R.string.paf_build_sdkverson));
            object.put("isYQB", context.getPackageName().equalsIgnoreCase("com.paic.zhifu.wallet.activity") ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public synchronized PortalsContext put(String key, Object value) {
        attributes.put(key, value);
        return this;
    }

    public synchronized Object get(String key) {
        return attributes.get(key);
    }

    /**
     * Returns the cached client while the soft reference still holds it. Once the collector clears
     * it, a new client is built from PluginBoardConfig and cached again; synchronization keeps
     * concurrent callers from building two at once.
     */
    public synchronized OkHttpClient getHttpClient() {
        if (httpClientRef != null) {
            OkHttpClient okHttpClient = httpClientRef.get();
            if (okHttpClient != null) {
                return okHttpClient;
            }
        }

        OkHttpClient okHttpClient = PluginBoardConfig.createHttpClient();
        httpClientRef = new SoftReference<>(okHttpClient);
        return okHttpClient;
    }

    public synchronized Application getApplication() {
        return application;
    }
}
