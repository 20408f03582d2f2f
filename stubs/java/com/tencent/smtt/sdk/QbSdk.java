package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 engine loader: the engine can't be had here, so its start-up reports at once
 * that the X5 core is not in use and pages run on the platform WebView.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
