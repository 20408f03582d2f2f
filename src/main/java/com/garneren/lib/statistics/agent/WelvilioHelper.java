/*
 * Starts the Welvilio agent with an application token, an optional config URL and debug logging.
 */
package com.garneren.lib.statistics.agent;

import android.content.Context;
import android.text.TextUtils;

import com.welvilio.agent.android.Welvilio;

/**
 * 博睿宏图
 */
public class WelvilioHelper {
    private static WelvilioHelper instance;
    private WelvilioHelper() {

    }

    public static WelvilioHelper getInstance() {
        if (instance == null) {
            synchronized (WelvilioHelper.class) {
                if (instance == null) {
                    instance = new WelvilioHelper();
                }
            }
        }
        return instance;
    }

    /**
     * welvilio_appHashString receives the config URL from StatisticsManager and is applied only
     * when non-empty; welvilio_appID is used as the application token.
     */
    public void init(Context context, String welvilio_appHashString, String welvilio_appID, boolean isDebug) {
        Welvilio welvilio = Welvilio.withApplicationToken(welvilio_appID);
        if (!TextUtils.isEmpty(welvilio_appHashString)) {
            welvilio.withConfigUrl(welvilio_appHashString);
        }
        welvilio.withLogEnabled(isDebug);
        // Start runs last, so the config URL and log setting are already on the builder.
        welvilio.start(context);
    }
}
