package com.fenrenix.push.util;

import android.content.Context;
import android.content.Intent;

public final class AppUtils {

    private static final String TAG = "PAPush.AppUtils";

    /**
     * Id of a drawable of this app by name, 0 when there is none.
     */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return packageName != null && com.garneren.lib.base.util.AppUtils.isAvilible(context, packageName);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil2.warn(TAG, "sendBroadcast error", e);
        }
    }
}
