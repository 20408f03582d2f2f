package com.garneren.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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
        this.host = host;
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

    /**
     * Page-resume hook of the screens, for the statistics agents. TODO(lead): forward to
     * StatisticsManager.getInstance().onResume(activity) once lib.statistics builds; linking it
     * now would keep AppProxy, and all that rests on it, out of the build.
     */
    public void onResume(Activity activity) {
    }

    /** Page-pause hook; see {@link #onResume}. */
    public void onPause(Activity activity) {
    }
}
