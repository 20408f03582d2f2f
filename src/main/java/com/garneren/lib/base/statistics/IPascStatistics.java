/*
 * Declares statistics hooks: resume and pause calls that take an Android Context, and event
 * reporting by id, optionally with a label, a string map, or a second string plus a map.
 */
package com.garneren.lib.base.statistics;

import android.content.Context;

import java.util.Map;

public interface IPascStatistics {

    void onResume(Context context);

    void onPause(Context context);

    void onEvent(String eventId);

    void onEvent(String eventId, String label);

    void onEvent(String eventId, Map<String, String> map);

    void onEvent(String eventId, String gmodId, Map<String, String> map);
}
