package com.welvilio.agent.android;

import android.content.Context;

/**
 * Entry point of the APM agent: collects the start settings (application token, config URL,
 * logging) and starts the agent with them. Only the start settings are here; the agent's
 * collection and upload parts are in the comm packages.
 */
public class Welvilio {
    private static Context appContext;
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
        appContext = context.getApplicationContext();
    }
}
