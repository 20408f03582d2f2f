package com.fenrenix.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * The push SDK's preferences (file "mpush_prefs", read again on each access so the ":push"
 * process and the app process see each other's writes), and the file shared by apps that use the
 * same gateway.
 */
public final class SharedPrefs {

    private static final String PREFS_NAME = "mpush_prefs";
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs() {
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns the stored value when it has the type of the default, else the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key, T defaultValue) {
        SharedPreferences p = prefs();
        if (p == null) {
            return defaultValue;
        }
        Object value = p.getAll().get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }

    public static void putValue(String key, Object value) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            e.remove(key);
        } else {
            e.putString(key, value.toString());
        }
        e.commit();
    }

    public static String getString(String key) {
        return getValue(key, (String) null);
    }

    public static void putString(String key, String value) {
        putValue(key, value);
    }

    private static File sharedFile(String key) {
        return new File(android.os.Environment.getExternalStorageDirectory(), key);
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String readSharedFile(Context context, String key) {
        File f = sharedFile(key);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[(int) f.length()];
            int n = 0;
            while (n < buf.length) {
                int r = in.read(buf, n, buf.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(buf, 0, n, "UTF-8").trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void clearSharedFile(Context context) {
        File f = sharedFile(PushUtils.getSharedCodeKey(context));
        if (f.exists() && !f.delete()) {
            LogUtil2.warn("PAPush.SharedPrefs", "cannot delete " + f);
        }
    }
}
