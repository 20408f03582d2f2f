package com.garneren.lib.statistics.agent;

import com.garneren.lib.statistics.statistics.UmengFlag;

/**
 * The settings the application fills in before StatisticsManager.initSdk: the crash-reporting
 * settings of AppConfig, and the provider whose flag type picks the event backend (Umeng unless
 * another flag is set).
 */
public class StatisticsConfig extends AppConfig {
    private Object provider = new UmengFlag();

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDebugMode(boolean debug) {
        this.isDebug = debug;
    }

    public Object getProvider() {
        return provider;
    }

    public void setProvider(Object provider) {
        this.provider = provider;
    }
}
