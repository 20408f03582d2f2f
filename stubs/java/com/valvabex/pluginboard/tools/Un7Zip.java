/*
 * Stand-in for the plugin board's native 7z extractor (a JNI library that is not available
 * here): every extraction reports failure, so preset 7z packages are not installed.
 */
package com.valvabex.pluginboard.tools;

import android.content.Context;
import android.util.Log;

public final class Un7Zip {
    private Un7Zip() {
    }

    public static boolean extract7z(String archivePath, String targetDir) {
        Log.w("Un7Zip", "no native 7z extractor: " + archivePath);
        return false;
    }

    public static boolean extractAssets(Context context, String assetName, String targetDir) {
        Log.w("Un7Zip", "no native 7z extractor: asset " + assetName);
        return false;
    }
}
