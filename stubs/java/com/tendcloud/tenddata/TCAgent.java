package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK (not served): each event is written to the log under
 * the tag "TCAgent" instead of being sent to the analytics service.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        if (context == null || eventId == null) {
            return;
        }
        Log.i(TAG, "event " + eventId + " label=" + label + " params=" + params);
    }
}
