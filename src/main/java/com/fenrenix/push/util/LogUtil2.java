package com.fenrenix.push.util;

import android.util.Log;

/**
 * The push SDK's log. Debug and info lines are written only in debug mode; warnings and errors
 * always.
 */
public final class LogUtil2 {

    private static volatile boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil2.debug = debug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
