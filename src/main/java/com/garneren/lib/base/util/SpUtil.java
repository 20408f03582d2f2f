/*
 * Stores and reads single values of five boxed types in one private SharedPreferences file,
 * choosing the typed editor or getter from the runtime class of the value or of the default.
 * putValue writes synchronously through saveToEditor, and getValue reads through
 * getValueFromPreferences; both open the same file on each call.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;

/**
 * <p>SharedPreferences存放数据</p>
 *
 */
public class SpUtil {
    private static final String DEFAULT_PREFERENCES = "sp_file_default";

    private SpUtil() {

    }

    public static SpUtil getInstance() {
        // The nested holder class is only initialized on the first call here, so the JVM creates
        // the instance lazily and once.
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static SpUtil INSTANCE = new SpUtil();
    }

    /**
     * 存放数据
     * @param key 存放在SP中的key
     * @param value 存放的值
     */
    public void putValue(String key, Object value) {
        AppProxy.getInstance();
        SharedPreferences sharePreferences = AppProxy.getInstance().getApplication().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        saveToEditor(editor, key, value);
    }


    private void saveToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // A null value writes nothing and skips the commit.
        if (value == null) {
            return;
        }
        // Dispatch is by simple class name, so any other type, such as Double, falls through and
        // commits an empty edit that stores nothing.
        String typeName = value.getClass().getSimpleName();
        if ("String".equals(typeName)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(typeName)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(typeName)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(typeName)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(typeName)) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * @param key sp的key
     * @param defalutValue 默认(缺省)值
     * @return 指定key的值
     */
    public Object getValue(String key, Object defalutValue) {
        SharedPreferences sharePreferences = AppProxy.getInstance().getApplication().getSharedPreferences(DEFAULT_PREFERENCES, Context.MODE_PRIVATE);
        return getValueFromPreferences(sharePreferences, key, defalutValue);
    }

    /**
     * 按缺省值的类型读取
     */
    private Object getValueFromPreferences(SharedPreferences preferences, String key, Object defalutValue) {
        // With a null default there is no type to read by, so null comes back even when the key
        // holds a value.
        if (defalutValue == null) {
            return null;
        }

        // The default picks the getter: getValue("count", 0) autoboxes to Integer, reads with
        // getInt and returns 0 when the key is absent.
        String typeName = defalutValue.getClass().getSimpleName();

        if ("String".equals(typeName)) {
            return preferences.getString(key, (String) defalutValue);
        } else if ("Integer".equals(typeName)) {
            return preferences.getInt(key, (int) defalutValue);
        } else if ("Boolean".equals(typeName)) {
            return preferences.getBoolean(key, (boolean) defalutValue);
        } else if ("Float".equals(typeName)) {
            return preferences.getFloat(key, (float) defalutValue);
        } else if ("Long".equals(typeName)) {
            return preferences.getLong(key, (long) defalutValue);
        }
        return null;
    }
}
