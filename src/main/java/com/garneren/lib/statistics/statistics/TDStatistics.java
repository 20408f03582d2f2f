/*
 * Forwards each event overload to TCAgent, using the Context given at construction.
 */
package com.garneren.lib.statistics.statistics;

import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TDStatistics implements IPascStatistics {
    private Context context;

    public TDStatistics(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String eventId) {
        TCAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(String eventId, String label) {
        TCAgent.onEvent(context, eventId, label);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> label) {

        // Entries are copied one by one into a Map<String, Object>, the value type handed to
        // TCAgent, so {"page":"home"} becomes the same pair. A null map throws
        // NullPointerException at keySet, and an empty map is sent as empty.
        Map<String, Object> map = new HashMap<>();

        for (String key : label.keySet()) {
            String value = label.get(key);
            map.put(key, value);
        }
        TCAgent.onEvent(context, eventId, "", map);
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> params) {
        // Same copy as the map-only overload, but the caller's label is passed through instead of
        // an empty string.
        Map<String, Object> map = new HashMap<>();

        for (String key : params.keySet()) {
            String value = params.get(key);
            map.put(key, value);
        }
        TCAgent.onEvent(context, eventId, label, map);
    }
}
