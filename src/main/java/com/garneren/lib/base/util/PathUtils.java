package com.garneren.lib.base.util;

import com.garneren.lib.base.AppProxy;

import java.io.File;

public class PathUtils {

    /** The app's cache directory, ending with a separator. */
    public static String getCacheDir() {
        File dir = AppProxy.getInstance().getContext().getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }
}
