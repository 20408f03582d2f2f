/*
 * Stand-in for the Welvilio APM agent's context holder (the agent is not served): the application
 * context that the agent's start hands over, for the agent's parts that read assets.
 */
package com.welvilio.agent.android.util;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
