package com.garneren.lib.storage.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registry of storage spaces, each named by a marker class, and the per-user storage whose owner
 * is set when a user logs in.
 */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    private Context context;
    private final Set<Class<?>> markers = new LinkedHashSet<>();
    private final Storage storage = new Storage();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, Class<?> marker) {
        this.context = context.getApplicationContext();
        markers.add(marker);
    }

    public Storage getStorage() {
        return storage;
    }

    /** Storage of the logged-in user; remembers whose it is across launches. */
    public class Storage {
        private static final String PREFS = "storage_manager";
        private static final String KEY_USER_ID = "userId";
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                sp.edit().putString(KEY_USER_ID, userId).apply();
            }
        }
    }
}
