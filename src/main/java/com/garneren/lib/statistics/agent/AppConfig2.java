package com.garneren.lib.statistics.agent;

/**
 * Holds the Welvilio settings; StatisticsManager.initSdk recognises it by type.
 */
public class AppConfig2 {
    private String appID;

    private String configUrl;

    public String getConfigUrl() {
        return configUrl;
    }

    public String getAppID() {
        return appID;
    }

    public boolean isDebug() {
        return isDebug;
    }

    private boolean isDebug;
}
