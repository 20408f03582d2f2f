package com.valvabex.hybridframe2;

import android.app.Application;

/** The hybrid frame that hosts the plugins. */
public final class HybridFrame {
    private HybridFrame() {
    }

    public static void init(Application app) {
        com.valvabex.hybridframe.util.PafLog.info("InitFlow", "HybridFrame " + FrameInfo.version + " ready in " + app.getPackageName());
    }
}
