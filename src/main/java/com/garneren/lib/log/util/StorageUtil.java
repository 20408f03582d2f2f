/*
 * Resolves a storage directory path, preferring the app's external files subdirectory and falling
 * back to a same-named child of the internal cache directory when getExternalFilesDir returns
 * null.
 */
package com.garneren.lib.log.util;

import android.content.Context;

import java.io.File;

/**
 * @desc: 存储路径工具类
 */

public class StorageUtil {

    public static String getDiskCacheDir(Context context, String child) {
        File directory = context.getExternalFilesDir(child);
        if (directory != null) {
            return directory.getAbsolutePath();
        }
        return new File(context.getCacheDir(), child).getAbsolutePath();
    }
}
