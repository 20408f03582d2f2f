package com.pingan.sdklibrary.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** Status bar look. */
public class StatusBarUtil {

    /** Dark status bar icons on a light bar (API 23+). */
    public static void setStatusBarLightMode(Window window) {
        if (window != null && Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
