package com.pingan.cs.behavoirs.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent X5 (TBS) web engine's start-up: that engine is a native library that is not
 * served and can't run here, so initX5 only records that it was asked for; web pages use the platform
 * WebView.
 */
public class X5Manager {
    private static final String TAG = "X5Manager";
    private static final X5Manager INSTANCE = new X5Manager();

    public static X5Manager getInstance() {
        return INSTANCE;
    }

    public void initX5(Context context) {
        Log.i(TAG, "X5 web engine not available here; the platform WebView is used");
    }
}
