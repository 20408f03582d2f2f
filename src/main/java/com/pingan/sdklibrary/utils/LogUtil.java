package com.pingan.sdklibrary.utils;

import android.util.Log;

/** The SDK's log. */
public class LogUtil {
    private static final String TAG = "sdklibrary";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void doException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
