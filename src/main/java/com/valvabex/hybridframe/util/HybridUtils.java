package com.valvabex.hybridframe.util;

import android.text.TextUtils;

public final class HybridUtils {
    private HybridUtils() {
    }

    /** Preference key of the installed-plugin list (the debug manifest keeps its own list). */
    public static String getStorageKey(boolean debug) {
        return debug ? "installed_plugins_debug" : "installed_plugins";
    }

    /** True when a package's version differs from the installed one. */
    public static boolean isVersionChanged(String newVersion, String oldVersion) {
        return !TextUtils.equals(newVersion, oldVersion);
    }
}
