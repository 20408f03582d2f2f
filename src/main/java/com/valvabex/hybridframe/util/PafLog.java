package com.valvabex.hybridframe.util;

import android.util.Log;

/** The plugin board's log; lines below the set level (android.util.Log priorities) are dropped. */
public final class PafLog {
    private static int level = Log.VERBOSE;

    private PafLog() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, msg);
    }
}
