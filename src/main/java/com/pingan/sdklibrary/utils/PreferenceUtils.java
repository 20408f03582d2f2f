package com.pingan.sdklibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pingan.sdklibrary.rn.model.AppletModel;

import java.util.List;

/** The SDK's saved values, in one preferences file. */
public class PreferenceUtils {
    private static final String PREF_NAME = "sdk_library_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The mini-programs saved under {@code key}, or null when none are. */
    public static List<AppletModel> getPrefList(Context context, String key) {
        String json = getPrefString(context, key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<AppletModel>>() {
        }.getType());
    }

    public static void setPrefList(Context context, String key, List<AppletModel> list) {
        setPrefString(context, key, new Gson().toJson(list));
    }

    public static void clearPrefByKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
