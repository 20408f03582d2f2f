package com.pingan.cs.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.garneren.lib.base.util.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's status bar colour and its installed version. */
public class StatusBarUtils {
    private static final String TAG = "StatusBarUtils";

    /** Colours the status bar with the colour resource {@code colorRes} (from Lollipop on). */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /** This app's versionCode from its manifest; 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info", e);
            return 0;
        }
    }

    /**
     * The city code of the last location fix (kept as JSON under "locationInfo"); empty before
     * the first fix.
     */
    public static String getCityCode(Context context) {
        String locationInfo = (String) SpUtil.getInstance().getValue("locationInfo", "");
        try {
            return locationInfo.isEmpty() ? "" : new JSONObject(locationInfo).optString("cityCode");
        } catch (JSONException e) {
            Log.w(TAG, "unreadable locationInfo", e);
            return "";
        }
    }
}
