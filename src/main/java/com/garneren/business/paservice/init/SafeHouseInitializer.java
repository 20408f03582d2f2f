/*
 * Holds the safe-house config passed in by PaServiceManager; its constructor does nothing beyond
 * storing it.
 */
package com.garneren.business.paservice.init;

import com.garneren.business.paservice.config.ServiceConfig.SafeHouseConfig;

public class SafeHouseInitializer {
    private SafeHouseConfig safeHouseConfig;

    SafeHouseInitializer(SafeHouseConfig safeHouseConfig) {
        this.safeHouseConfig = safeHouseConfig;
    }
}
