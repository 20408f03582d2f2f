package com.talbevo.tech.sdk.nfc.util;

import android.util.Log;

/** The NFC SDK's log. */
public class LogUtil {
    private static final String TAG = "NfcSdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
