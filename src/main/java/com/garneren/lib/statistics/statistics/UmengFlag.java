/*
 * Marker: a provider of this type routes events to UmengStatistics.
 */
package com.garneren.lib.statistics.statistics;

public class UmengFlag {
    private boolean enabled;

    public UmengFlag() {
        this.enabled = true;
    }
}
