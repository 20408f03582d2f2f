package com.valvabex.hybridframe2;

/** Version of the hybrid frame that runs the plugins. */
public final class FrameInfo {
    public static final String version = "2.0.0";

    private FrameInfo() {
    }
}
