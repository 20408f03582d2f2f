/*
 * Turns a resource id into its entry name for messages. It returns the number as text for 0, -1 or
 * any id the resources cannot resolve.
 */
package com.pingan.seriesadapter.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {

    public static String getResourceName(Context context, int resourceId) {
        Resources resources = context.getResources();
        try {
            return (resourceId == -1 || resourceId == 0) ? String.valueOf(resourceId) : resources.getResourceEntryName(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(resourceId);
        }
    }

}
