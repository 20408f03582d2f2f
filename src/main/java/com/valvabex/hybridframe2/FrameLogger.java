package com.valvabex.hybridframe2;

import com.valvabex.hybridframe.util.PafLog;

import java.util.Map;

/** The frame's run log: a line with its parameters. */
public final class FrameLogger {
    private FrameLogger() {
    }

    public static void log(String message, Map<String, String> params) {
        PafLog.info("FrameLogger", params == null || params.isEmpty() ? message : message + " " + params);
    }
}
