package com.valvabex.hybridframe.analytics;

import com.valvabex.hybridframe.util.PafLog;

import java.util.Map;

/** Writes the plugin board's events (name, duration, parameters, label) to its log. */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent(String name, Map<String, String> params) {
        trackTimedEvent(name, 0, 0, params, null);
    }

    public static void trackTimedEvent(String name, long start, long end, Map<String, String> params, String label) {
        PafLog.info("EventTracker", name + (label == null ? "" : "[" + label + "]")
                + (end > start ? " " + (end - start) + "ms " : " ") + params);
    }
}
