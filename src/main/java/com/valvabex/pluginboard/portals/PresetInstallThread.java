/*
 * Runs plugin setup on a background thread. It picks a storage directory, initializes
 * HybridAppManager there and clears the PortalsHelper cache. Then, only in the production
 * environment, it installs each preset plugin packaged in the app's assets: names starting with
 * "RN" go to PortalsHelper.onEvent and the rest to HybridAppManager.installIfNeeded. In every
 * environment it then checks for updates and initializes PortalsHelper. The stored Context is used
 * throughout run and cleared at its end.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valvabex.hybridframe.util.PafLog;
import com.valvabex.hybridframe2.manager.HybridAppManager;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;
import com.valvabex.pluginboard.plugin.PluginPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PresetInstallThread extends Thread {

    /**
     * Set by the constructor and read by run and readPluginList; run sets it to null after its
     * last use, so the finished thread no longer references it.
     */
    private Context context;

    PresetInstallThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Storage setup comes first so that HybridAppManager.init and the cache clear have already
        // happened before any preset install or update check.
        prepareStorage(context);
        // Outside production the preset list is skipped entirely, and only the update check and
        // PortalsHelper init below run.
        if (ConfigManager.getInstance().getAppEnv() == Env.PRD) {
            List<String> pls = readPluginList();
            for (String plugin : pls) {
                // A null package means its config could not be parsed; that is only logged and the
                // loop moves on to the next name.
                PluginPackage pluginPackage = PluginPackage.fromAssets(context, plugin);
                if (pluginPackage != null) {
                    if (plugin.startsWith("RN")) {
                        PortalsHelper.onEvent(pluginPackage);
                    } else {
                        HybridAppManager.installIfNeeded(pluginPackage);
                    }
                } else {
                    PafLog.debug("Zygote", "不能安装预置包，因为解析config文件失败");
                }
            }
        }
        HybridAppManager.checkUpdates();
        PortalsHelper.init();
        context = null;
    }

    /**
     * Reads only the asset's first line and splits it on semicolons, e.g. "RNHome;wallet" gives
     * ["RNHome", "wallet"]. An empty file makes readLine return null, and that, like a missing
     * asset or any other exception, yields an empty list, so run installs nothing. The
     * Arrays.asList result is fixed-size.
     */
    private List<String> readPluginList() {
        try {
            InputStream stream = context.getAssets().open("pafPlugins.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String s = br.readLine();
            String[] strings = s.split(";");
            br.close();
            stream.close();
            return Arrays.asList(strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Creates a .nomedia marker in the HF-Support directory so media scanners skip it; failure to
     * create it is only printed. The subdirectory named after the config's app model then becomes
     * the root for HybridAppManager and the cache clear.
     */
    private static void prepareStorage(Context context) {
        ConfigManager manager = ConfigManager.getInstance();
        File dir = getStorageDir(context, "HF-Support");
        File nomedia = new File(dir, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File storage = new File(dir, manager.getAppModel());
        HybridAppManager.init(storage);
        PortalsHelper.clearCache(storage);
    }

    /**
     * Prefers the app-specific external files directory. It falls back to internal files when
     * external storage is not mounted, the directory is missing, it has 100 MB or less free, or it
     * fails the write probe. The tag subdirectory is then created under whichever was chosen, and
     * if that fails the error is only logged and the File is still returned.
     */
    private static File getStorageDir(Context context, String tag) {
        // 首先尝试使用外部存储
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed state query leaves status null, which counts as not mounted.
        boolean ext = Environment.MEDIA_MOUNTED.equals(status);
        File dir = null;
        if (ext) {
            try {
                dir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 拿不到外部存储，或者外部存储空间不足，或者外部存储无法写入，使用内部存储
        if (dir == null || !dir.exists() || !hasEnoughSpace(dir) || !isWritable(dir)) {
            dir = context.getFilesDir();
        }

        // 确保要创建的子文件夹存在
        dir = new File(dir, tag);
        boolean ret = true;
        if (!dir.exists()) {
            ret = dir.mkdirs();
        }

        // 再次检查，如果文件夹的确没有，就报错
        if (!ret) {
            if (!dir.isDirectory()) {
                Log.e("Zygote", "Directory not created");
            }
        }
        return dir;
    }

    // 判断是否有足够空间，暂设最小空间为100M
    private static boolean hasEnoughSpace(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both int values are widened to long before multiplying. The threshold is 100 * 1024
            // * 1024 = 104857600 bytes, so with 4096-byte blocks more than 25600 available blocks
            // are needed.
            long availableSize = blockSize * availableBlocks;
            Log.d("Zygote", "getAvailableExternalMemorySize " + availableSize);
            return availableSize > 100 * 1024 * 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If StatFs fails the space is treated as enough, so only the other checks can force the
        // internal fallback.
        return true;
    }

    // 判断目录是否可写
    @SuppressWarnings("SameParameterValue")
    private static boolean isWritable(File dir) {
        // The probe writes and reads back a file named testFile in dir and leaves it there; any
        // IOException reports the directory as not writable.
        File file = new File(dir, "testFile");
        try {
            org.apache.commons.io.FileUtils.writeStringToFile(file, "This is a test file!", "utf-8");
            org.apache.commons.io.FileUtils.readFileToString(file, "utf-8");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
