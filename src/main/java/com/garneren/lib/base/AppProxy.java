package com.garneren.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garneren.lib.statistics.StatisticsManager;

/**
 * Process-wide holder of the application and its run settings (debug flag, backend environment,
 * API host, version name). Set once from the application's onCreate through the fluent setters;
 * readable before that, when the flags keep their defaults and the context is null.
 */
public class AppProxy {

    /** Test (beta) backend. */
    public static final int ENV_BETA = 0;
    /** Production backend. */
    public static final int ENV_PRODUCT = 1;

    private static final AppProxy INSTANCE = new AppProxy();

    private Application application;
    private boolean debug;
    private boolean stub;
    private int env = ENV_PRODUCT;
    private String host;
    private String versionName;

    private AppProxy() {
    }

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    public AppProxy init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
        return this;
    }

    public AppProxy setStub(boolean stub) {
        this.stub = stub;
        return this;
    }

    public AppProxy setEnv(int env) {
        this.env = env;
        return this;
    }

    public AppProxy setHost(String host) {
        // the same setting as the net layer's API host, so that runs and tests reach the backend stand-in
        this.host = System.getProperty(com.garneren.lib.net.NetConfig.BASE_URL_PROPERTY, host);
        return this;
    }

    public AppProxy setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public String getHost() {
        return host;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isRelease() {
        return !debug;
    }

    public boolean isBetaEnv() {
        return env == ENV_BETA;
    }

    public boolean isProductEnv() {
        return env == ENV_PRODUCT;
    }

    /** Page-resume hook of the screens, for the statistics agents. */
    public void onResume(Activity activity) {
        StatisticsManager.getInstance().onResume(activity);
    }

    /** Page-pause hook; see {@link #onResume}. */
    public void onPause(Activity activity) {
        StatisticsManager.getInstance().onPause(activity);
    }
}
