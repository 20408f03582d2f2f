package com.garneren.lib.widget;

import java.lang.reflect.Method;

/**
 * Tells MIUI 5 apart, whose status bar needs an extra offset.
 */
public class MuiVersionUtils {

    private MuiVersionUtils() {
    }

    public static boolean isMui5() {
        return "V5".equals(systemProperty("ro.miui.ui.version.name"));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
