package com.valvabex.hybridframe2;

public final class HybridConstants {
    /** Folder of the installed plugins under the board's storage. */
    public static final String CORDOVA_DIR_NAME = "cordova";

    private HybridConstants() {
    }
}
