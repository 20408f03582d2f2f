/*
 * Stand-in for the Welvilio APM agent's entry point (not served; a monitoring service is not
 * rebuilt): keeps the start settings and hands the agent's parts the application context. Nothing
 * is collected or uploaded.
 */
package com.welvilio.agent.android;

import android.content.Context;

import com.welvilio.agent.android.util.AppContextHolder;

/**
 * Collects the start settings (application token, config URL, logging) and starts the agent with
 * them.
 */
public class Welvilio {
    private final String applicationToken;
    private String configUrl;
    private boolean logEnabled;

    private Welvilio(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public static Welvilio withApplicationToken(String applicationToken) {
        return new Welvilio(applicationToken);
    }

    public Welvilio withConfigUrl(String configUrl) {
        this.configUrl = configUrl;
        return this;
    }

    public Welvilio withLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public void start(Context context) {
        AppContextHolder.setContext(context.getApplicationContext());
    }
}
