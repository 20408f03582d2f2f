/*
 * Holds one process-wide Context in a static field, set by init.
 */
package com.pingan.sdklibrary.api;

import android.content.Context;

public class CommonApiInterface {
    public static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }


}
