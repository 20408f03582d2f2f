package com.garneren.lib.storage.keyvalue;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one persistent key-value store and cache: page configs fetched from the backend,
 * cached lists and the like. Strings are kept as they are, other values as JSON. Opened by
 * {@link #init}; before that it opens with the defaults on the application context.
 */
public class KeyValueStore {

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    public static synchronized void init(Context context, StorageConfig config) {
        prefs = context.getApplicationContext().getSharedPreferences(config.getName(), Context.MODE_PRIVATE);
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            init(AppProxy.getInstance().getContext(), new StorageConfig());
        }
        return prefs;
    }

    /** Stores the value under key; null removes the key. */
    public static void put(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
            return;
        }
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        prefs().edit().putString(key, text).apply();
    }

    /** The text stored under key, or null. */
    public static String getAsString(String key) {
        return prefs().getString(key, null);
    }

    /** The JSON array stored under key as a list of clazz; empty when absent or unreadable. */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = getAsString(key);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
