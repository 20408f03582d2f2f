/*
 * Marker: a provider of this type routes events to TDStatistics.
 */
package com.garneren.lib.statistics.statistics;

public class TDFlag {

    public TDFlag() {
    }
}
