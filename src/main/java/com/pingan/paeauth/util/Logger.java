/*
 * Writes info and error messages to the Android log under one fixed tag, and only while the public
 * enabled flag is true, which starts false.
 */
package com.pingan.paeauth.util;

import android.util.Log;

public class Logger {

    public static boolean enabled = false;

    public static void info(String str) {
        if (enabled)
            Log.i("PaFaceDetector", str);
    }

    public static void error(String str) {
        if (enabled)
            Log.e("PaFaceDetector", str);
    }
}
