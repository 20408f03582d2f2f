/*
 * Routes analytics events and lifecycle calls to an Umeng or a TCAgent backend, and starts the
 * Bugly or Welvilio SDK from a config object. Callers take the shared instance and call init with
 * a Context to build both backends. They then call initSdk with a config, which stores the
 * provider. Every later onEvent, onPause and onResume checks the provider's type to pick a
 * backend. UmengFlag and TDFlag are unrelated classes, so at most one backend gets each call, and
 * with no provider set every call is dropped.
 */
package com.garneren.lib.statistics;

import android.content.Context;

import com.garneren.lib.statistics.agent.AppConfig;
import com.garneren.lib.statistics.agent.AppConfig2;
import com.garneren.lib.statistics.agent.WelvilioHelper;
import com.garneren.lib.statistics.agent.BuglyHelper;
import com.garneren.lib.statistics.agent.StatisticsConfig;
import com.garneren.lib.statistics.statistics.TDFlag;
import com.garneren.lib.statistics.statistics.TDStatistics;
import com.garneren.lib.statistics.statistics.UmengFlag;
import com.garneren.lib.statistics.statistics.UmengStatistics;

import java.util.Map;

public class StatisticsManager implements IPascStatistics {

    private static StatisticsManager instance;
    private static final String TAG = "StatisticsManager";
    /**
     * Set only when initSdk gets a StatisticsConfig; its runtime type, UmengFlag or TDFlag,
     * selects the backend, and null sends events nowhere.
     */
    private Object provider;
    private Context context;
    private UmengStatistics umengStatistics;
    private TDStatistics tdStatistics;

    private Object config;

    /**
     * Creates the instance lazily on first call; the second null check inside the lock keeps a
     * caller that waited on the lock from making another one.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Call before initSdk, because the Bugly and Welvilio helpers are started with this context.
     */
    public void init(Context context) {
        this.context = context;
        umengStatistics = new UmengStatistics(context);
        tdStatistics = new TDStatistics(context);
    }

    /**
     * The config's type picks the SDK: an AppConfig starts Bugly, an AppConfig2 starts Welvilio, and
     * any other object is only stored.
     */
    public void initSdk(Object config) {
        this.config = config;
        // These are independent ifs, so a config matching several of these types runs each
        // matching step.
        if (config instanceof StatisticsConfig) {
            provider = ((StatisticsConfig) config).getProvider();
        }
        if (config instanceof AppConfig) {
            BuglyHelper.getInstance().init(context, ((AppConfig) config).getAppID()
                    , ((AppConfig) config).getAppVersion()
                    , ((AppConfig) config).getChannel()
                    , ((AppConfig) config).isDebug());
        }
        if (config instanceof AppConfig2) {
            WelvilioHelper.getInstance().init(context, ((AppConfig2) config).getConfigUrl()
            , ((AppConfig2) config).getAppID(), ((AppConfig2) config).isDebug());
        }
    }

    @Override
    public void onEvent(String eventId) {
        // If a provider is set but init was never called, the backend field used here is still
        // null.
        if (provider instanceof UmengFlag) {
            umengStatistics.onEvent(eventId);
        }

        if (provider instanceof TDFlag) {
            tdStatistics.onEvent(eventId);
        }
    }

    @Override
    public void onEvent(String eventId, String label) {
        if (provider instanceof UmengFlag) {
            umengStatistics.onEvent(eventId, label);
        }

        if (provider instanceof TDFlag) {
            tdStatistics.onEvent(eventId, label);
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, String> label) {
        if (provider instanceof UmengFlag) {
            umengStatistics.onEvent(eventId, label);
        }

        // The TD backend gets an empty string as the label, the same one TDStatistics' own
        // map-only overload sends.
        if (provider instanceof TDFlag) {
            tdStatistics.onEvent(eventId, "", label);
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> params) {
        // Umeng receives only params and the label is dropped for it, while the TD backend gets
        // both.
        if (provider instanceof UmengFlag) {
            umengStatistics.onEvent(eventId, params);
        }

        if (provider instanceof TDFlag) {
            tdStatistics.onEvent(eventId, label, params);
        }
    }

    /**
     * Lifecycle calls go only to Umeng; with a TDFlag provider these do nothing.
     */
    public void onPause(Context context) {
        if (provider instanceof UmengFlag) {
            umengStatistics.onPause(context);
        }
    }

    public void onResume(Context context) {
        if (provider instanceof UmengFlag) {
            umengStatistics.onResume(context);
        }
    }
}
