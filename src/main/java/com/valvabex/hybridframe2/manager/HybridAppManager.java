/*
 * Keeps a process-wide registry of installed hybrid plugins keyed by plugin id, and manages their
 * files and downloads. loadInstalled fills the registry once from JSON saved in shared
 * preferences. upsertPlugin adds or replaces entries as preset packs are extracted, and
 * checkUpdates starts one background update task per entry. init must run before the directory
 * helpers, because getAppsDir, getDownloadDir and both getPluginDir overloads resolve against the
 * static root it sets. fetchManifest and downloadResource use the shared OkHttp client from
 * PortalsContext and retry failed requests on other hosts by rewriting the URL prefix.
 */
package com.valvabex.hybridframe2.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.valvabex.common.utils.FileUtil;
import com.valvabex.hybridframe.util.HybridUtils;
import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe2.HybridConstants;
import com.valvabex.hybridframe2.task.TaskExecutor;
import com.valvabex.hybridframe2.task.ThreadPoolType;
import com.valvabex.pluginboard.plugin.PluginInfo;
import com.valvabex.pluginboard.plugin.PluginPackage;
import com.valvabex.pluginboard.plugin.UpdateTask;
import com.valvabex.pluginboard.portals.PortalsContext;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridAppManager {

    private final static String TAG = "HybridAppManager";
    /**
     * Cordova root directory
     */
    private static File rootDir;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach the
     * registry.
     */
    private static HybridAppManager instance = new HybridAppManager();
    /**
     * Plugin id mapped to its installed info; the ConcurrentHashMap iterator is weakly consistent,
     * so the loop in checkUpdates does not throw if entries are put at the same time.
     */
    private final Map<String, PluginInfo> plugins = new ConcurrentHashMap<>();
    /**
     * Set on the first loadInstalled call, so later calls return at once, even when that first
     * read found nothing or stopped on bad JSON.
     */
    private boolean loaded = false;

    private HybridAppManager() {
    }

    public static HybridAppManager getInstance() {
        return instance;
    }

    /**
     * Reads JSON from the private "spile_board_preferences" file under
     * HybridUtils.getStorageKey(false). Each top-level key is a plugin id whose object supplies
     * runVersion and frameVersion, and missing fields become empty strings through optString; for
     * example {"A1":{"runVersion":"2.0","frameVersion":"1"}} registers A1 with version argument
     * 2.0. runVersion goes in the same constructor position that upsertPlugin fills with the
     * package version.
     */
    public void loadInstalled(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;

        SharedPreferences preferences = context.getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE);
        String saved = preferences.getString(HybridUtils.getStorageKey(false), "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONObject json = new JSONObject(saved);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String pluginId = it.next();
                    // getJSONObject throws when a value is not an object, which ends the loop
                    // there: plugins already put stay registered and the later keys are skipped.
                    JSONObject plugin = json.getJSONObject(pluginId);
                    String pluginVersion = plugin.optString("runVersion");
                    String frameVersion = plugin.optString("frameVersion");

                    PluginInfo pluginInfo = new PluginInfo(pluginId, frameVersion, pluginVersion);
                    plugins.put(pluginId, pluginInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PafLog.info("InitFlow", "已安装Cordova插件：" + plugins.toString());
    }

    /**
     * Returns null when the id was neither loaded from preferences nor installed through
     * upsertPlugin.
     */
    public PluginInfo getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    public static boolean checkResource(PluginInfo info) {
        PafLog.info(TAG, "check " + info.pluginId + " resource ...");
        return true;
    }

    /**
     * Tries up to three hosts in turn: the given URL, then the URL with the primary prefix swapped
     * for the mirror prefix, then with the mirror prefix swapped for the backup prefix. Only a
     * failure of the first attempt, by exception or by non-2xx status, is recorded through
     * recordHostFailure. The last attempt's IOException or bad status reaches the caller, and
     * PluginPackage.parse may throw JSONException on a successful body.
     */
    public static PluginPackage fetchManifest(String url) throws IOException, JSONException {
        PafLog.debug(TAG, "download manifest: " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        OkHttpClient httpClient = PortalsContext.getInstance().getHttpClient();

        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            recordHostFailure("https://primary.example/mobileh5rcs");
            e.printStackTrace();
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                recordHostFailure("https://primary.example/mobileh5rcs");
                // Closing the unused body frees its connection before the next request goes out.
                response.body().close();
            }
            // If the URL does not contain the primary prefix, replaceFirst leaves it unchanged and
            // the same URL is requested again.
            url = url.replaceFirst("https://primary.example/mobileh5rcs", "https://mirror.example/mobileh5rcs");
            PafLog.debug(TAG, "download manifest: " + url);
            request = request.newBuilder().url(url).build();
            try {
                response = httpClient.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.body().close();
                }
                // Works on the already rewritten URL, so the mirror prefix becomes the backup
                // prefix; a URL with neither prefix goes out a third time unchanged.
                url = url.replaceFirst("https://mirror.example/mobileh5rcs", "https://backup.example/mobileh5rcs");
                PafLog.debug(TAG, "download manifest: " + url);
                // This attempt has no catch, so its IOException propagates to the caller.
                response = httpClient.newCall(request.newBuilder().url(url).build()).execute();
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException(response.toString());
                }
            }
        }

        // string() reads the whole body and closes the response.
        return PluginPackage.parse(response.body().string());
    }

    /**
     * Same retry pattern as fetchManifest, with two attempts and no failure recording: the given
     * URL, then the same URL with the mirror prefix swapped for the backup prefix. A URL that
     * starts with the primary prefix is therefore retried unchanged, and the second attempt's
     * IOException or bad status reaches the caller.
     */
    public static void downloadResource(String url, File dest) throws IOException {
        PafLog.debug(TAG, "download resource: " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        OkHttpClient httpClient = PortalsContext.getInstance().getHttpClient();
        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.body().close();
            }
            url = url.replaceFirst("https://mirror.example/mobileh5rcs", "https://backup.example/mobileh5rcs");
            PafLog.debug(TAG, "download resource: " + url);
            response = httpClient.newCall(request.newBuilder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException(response.toString());
            }
        }

        FileUtil.writeToFile(dest, response.body().byteStream());
    }

    /**
     * Each failure overwrites the value under the same prefix key, so only the latest millisecond
     * timestamp is kept; apply writes to disk in the background without blocking the network
     * thread.
     */
    private static void recordHostFailure(String url) {
        long timestamp = System.currentTimeMillis();
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(PortalsContext.getInstance().getApplication());
        preferences.edit().putLong(url, timestamp).apply();
    }

    /**
     * Sets rootDir to the CORDOVA_DIR_NAME child of the given directory, stores it in
     * PortalsContext under keySdkVersion, and creates Apps and Download beneath it. mkdirs returns
     * false when another thread created the path first, so failure is logged only when the path is
     * still not a directory. No failure makes init throw.
     */
    public static void init(File rootDir) {
        HybridAppManager.rootDir = new File(rootDir, HybridConstants.CORDOVA_DIR_NAME);
        if (!HybridAppManager.rootDir.exists()) {
            if (!HybridAppManager.rootDir.mkdirs() && !HybridAppManager.rootDir.isDirectory()) {
                Log.e(TAG, "create cordova root directory failed: " + HybridAppManager.rootDir.getAbsolutePath());
            }
        }

        PafLog.debug("InitFlow", "Cordova根目录为：" + HybridAppManager.rootDir.getAbsolutePath());
        PortalsContext.getInstance().put(PortalsContext.keySdkVersion, HybridAppManager.rootDir);

        File file = new File(HybridAppManager.rootDir, "Apps");
        if (!file.exists()) {
            if (!file.mkdirs() && !file.isDirectory()) {
                PafLog.error(TAG, "create apps directory failed: " + file.getAbsolutePath());
            }
        }

        file = new File(HybridAppManager.rootDir, "Download");
        if (!file.exists()) {
            if (!file.mkdirs() && !file.isDirectory()) {
                PafLog.error(TAG, "create download directory failed: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * 插件没有安装或版本升级，才需要安装预置包
     */
    public static void installIfNeeded(PluginPackage pluginPackage) {
        // Extraction runs when the id is not registered or when HybridUtils.isVersionChanged
        // reports the versions differ; otherwise this only logs.
        PluginInfo exist = getInstance().getPlugin(pluginPackage.pluginId);
        if (exist != null && !HybridUtils.isVersionChanged(pluginPackage.version, exist.version)) {
            Log.i("InitFlow", "无需安装" + exist.pluginId + "[" + exist.version + "]预置包");
        } else {
            installPresetPack(pluginPackage);
        }
    }

    /**
     * Returns null when the assets hold no package for this id or when extraction fails; otherwise
     * returns the registered PluginInfo.
     */
    public static PluginInfo installPreset(String pluginId) {
        PafLog.info(TAG, "install " + pluginId + " preset pack");
        PluginPackage pluginPackage = PluginPackage.fromAssets(PortalsContext.getInstance().getApplication(), pluginId);
        if (pluginPackage == null) {
            return null;
        }
        return installPresetPack(pluginPackage);
    }

    /**
     * Extracts pluginId.7z into the version-specific plugin directory. For ids other than C9999999
     * it also extracts cordova.7z into that same directory, so each such plugin holds its own
     * copy. upsertPlugin runs only after both extractions succeed; an IOException from either is
     * logged, null is returned and the registry is left unchanged.
     */
    private static PluginInfo installPresetPack(PluginPackage pluginPackage) {
        String pluginId = pluginPackage.pluginId;
        String version = pluginPackage.version;
        PafLog.info(TAG, "install " + pluginId + " preset pack [" + version + "]");

        // extract the preset pack from assets
        File pluginDir = getPluginDir(pluginId, version);
        try {
            FileUtil.extract7zFromAssert(pluginId + ".7z", pluginDir);
            if (!pluginId.equalsIgnoreCase("C9999999")) {
                FileUtil.extract7zFromAssert("cordova.7z", pluginDir);
            }

            PluginInfo pluginInfo = getInstance().upsertPlugin(pluginPackage);
            Log.i("InitFlow", "安装" + pluginId + "[" + version + "]预置包成功");
            return pluginInfo;
        } catch (IOException e) {
            e.printStackTrace();
            Log.w("InitFlow", "安装" + pluginId + "预置包失败：" + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Handles three cases. With no entry, a new PluginInfo is prepared and stored. With a
     * different version (registered 1.0, package 1.1), the entry is replaced by a newly prepared
     * one. With the same version, the existing entry is returned untouched even if frameVersion
     * differs. prepare runs before put, so a newly stored entry has already been prepared.
     */
    public PluginInfo upsertPlugin(PluginPackage pluginPackage) {
        PluginInfo exist = plugins.get(pluginPackage.pluginId);
        if (exist == null) {
            PluginInfo pluginInfo = new PluginInfo(pluginPackage.pluginId, pluginPackage.frameVersion, pluginPackage.version);
            pluginInfo.prepare();
            plugins.put(pluginInfo.pluginId, pluginInfo);
            return pluginInfo;
        } else if (HybridUtils.isVersionChanged(pluginPackage.version, exist.version)) {
            PluginInfo pluginInfo = new PluginInfo(pluginPackage.pluginId, pluginPackage.frameVersion, pluginPackage.version);
            pluginInfo.prepare();
            plugins.remove(pluginPackage.pluginId);
            plugins.put(pluginPackage.pluginId, pluginInfo);
            return pluginInfo;
        } else {
            return exist;
        }
    }

    /**
     * 不需要页面，后台执行
     */
    public static void checkUpdates() {
        // Submits one UpdateTask per registered plugin to the shared pool and returns without
        // waiting for any of them.
        for (Map.Entry<String, PluginInfo> entry : getInstance().getPlugins().entrySet()) {
            PafLog.info("InitFlow", "开始检查" + entry.getValue().pluginId + "[" + entry.getValue().version + "]更新");
            TaskExecutor.getInstance().inPool(ThreadPoolType.pool)
                    .with(new UpdateTask(entry.getValue(), false))
                    .build()
                    .start();
        }
    }

    private Map<String, PluginInfo> getPlugins() {
        return plugins;
    }

    /**
     * Recreates the directory if it was deleted after init. If init was never called, rootDir is
     * null and new File(null, "Apps") resolves against the process working directory.
     */
    public static File getAppsDir() {
        File file = new File(rootDir, "Apps");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                PafLog.error(TAG, "create directory failed: " + file.getAbsolutePath());
            }
        }
        return file;
    }

    public static File getDownloadDir() {
        File file = new File(rootDir, "Download");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                PafLog.error(TAG, "create directory failed: " + file.getAbsolutePath());
            }
        }
        return file;
    }

    /**
     * The directory name is the bare id for C9999999, matched ignoring case, so its files are
     * shared across versions. Other ids use id_version; for example A1 with version 2.0 gives
     * Apps/A1_2.0.
     */
    public static File getPluginDir(PluginInfo pluginInfo) {
        File file;
        if (pluginInfo.pluginId.equalsIgnoreCase("C9999999")) {
            file = new File(getAppsDir(), pluginInfo.pluginId);
        } else {
            file = new File(getAppsDir(), pluginInfo.pluginId + "_" + pluginInfo.version);
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                PafLog.error(TAG, "create directory failed: " + file.getAbsolutePath());
            }
        }
        return file;
    }

    /**
     * Same naming as the PluginInfo overload, for callers that hold only an id and a version, such
     * as installPresetPack before the plugin is registered.
     */
    public static File getPluginDir(String pluginId, String version) {
        File file;
        if (pluginId.equalsIgnoreCase("C9999999")) {
            file = new File(getAppsDir(), pluginId);
        } else {
            file = new File(getAppsDir(), pluginId + "_" + version);
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                PafLog.error(TAG, "create directory failed: " + file.getAbsolutePath());
            }
        }
        return file;
    }

}
