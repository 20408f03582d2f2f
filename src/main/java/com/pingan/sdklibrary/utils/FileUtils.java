package com.pingan.sdklibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Files of the SDK: where downloads land and small checks. */
public class FileUtils {

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    /**
     * The folder {@code dir} under the app's external downloads folder, where
     * DownloadManager.Request.setDestinationInExternalFilesDir(context, DIRECTORY_DOWNLOADS, dir + "/...") writes.
     */
    public static String getDestinationInExternalFilesDir(Context context, String dir) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (root == null) {
            root = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return new File(root, dir).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
