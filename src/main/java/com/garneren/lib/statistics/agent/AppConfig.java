package com.garneren.lib.statistics.agent;

/**
 * Holds the crash-reporting settings; StatisticsManager.initSdk recognises it by type and starts
 * Bugly with them.
 */
public class AppConfig {
    protected String appID;

    protected String appVersion;

    protected String channel;

    protected boolean isDebug;

    public String getAppID() {
        return appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
