/*
 * Event-reporting contract shared by StatisticsManager and both backends: an event id with an
 * optional label and parameter map.
 */
package com.garneren.lib.statistics;

import java.util.Map;

public interface IPascStatistics {

    void onEvent(String eventId);

    void onEvent(String eventId, String label);

    void onEvent(String eventId, Map<String, String> label);

    void onEvent(String eventId, String label, Map<String, String> params);
}
