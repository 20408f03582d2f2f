package com.fenrenix.push.util;

import android.content.Context;

/**
 * How message ids are reported: "0" or "" stores the shown ids and uploads the list, "1" reports
 * each message at once.
 */
public final class PushSettingUtil {

    public static final String KEY_REPORT_MODE = "mpush_report_mode";

    public static String getReportMode(Context context) {
        SharedPrefs.init(context);
        String mode = SharedPrefs.getString(KEY_REPORT_MODE);
        return mode == null ? "" : mode;
    }
}
