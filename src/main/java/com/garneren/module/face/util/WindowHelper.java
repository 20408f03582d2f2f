/*
 * Puts an activity into full-screen mode by passing true to ScreenUtils.setFullScreen.
 */
package com.garneren.module.face.util;

import android.app.Activity;

import com.garneren.lib.base.util.ScreenUtils;

public class WindowHelper {

    /**
     * 设置全屏
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity) {
        ScreenUtils.setFullScreen(activity, true);
    }
}
