package com.garneren.lib.log;

import android.util.Log;

import com.garneren.lib.log.formatter.throwable.ThrowableFormatter;

/**
 * The app's log: android.util.Log under the caller's tag; throwables are logged with their stack
 * trace.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";
    private static final ThrowableFormatter THROWABLE_FORMATTER = new ThrowableFormatter();

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, THROWABLE_FORMATTER.formatThrowable(throwable));
    }
}
