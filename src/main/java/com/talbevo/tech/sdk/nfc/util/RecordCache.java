/*
 * Stores a single string in a private preferences file under one fixed key. save overwrites any
 * earlier value and returns the result of a synchronous commit. load returns an empty string when
 * nothing has been saved.
 */
package com.talbevo.tech.sdk.nfc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RecordCache {

    public static String logTag = "TrineaAndroidCommon";

    public static boolean save(Context context, String str) {
        SharedPreferences preferences = context.getSharedPreferences("CONFIRM_REQUEST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CONFIRM_REQUEST", str);
        return editor.commit();
    }

    public static String load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CONFIRM_REQUEST", Context.MODE_PRIVATE);
        return preferences.getString("CONFIRM_REQUEST", "");
    }

}
