package com.garneren.lib.base.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /** Dark (true) or light status bar icons. */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        StatusBarUtil2.setLightStatusBar(activity, dark);
    }

    /**
     * Dark or light icons; with fullScreenLayout the page is laid out under the (transparent)
     * status bar.
     */
    public static void setStatusBarLightMode(Activity activity, boolean dark, boolean fullScreenLayout) {
        setStatusBarLightMode(activity, dark);
        if (fullScreenLayout) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
