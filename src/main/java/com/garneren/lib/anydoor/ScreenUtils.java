/*
 * Reads the display width in pixels from system resources, needing no Context.
 */
package com.garneren.lib.anydoor;

import android.content.res.Resources;

public class ScreenUtils {

    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
