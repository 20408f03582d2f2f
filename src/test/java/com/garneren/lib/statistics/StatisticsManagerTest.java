package com.garneren.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.statistics.agent.StatisticsConfig;
import com.garneren.lib.statistics.statistics.TDFlag;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** StatisticsManager started as TheApplication starts it: events go to the provider the config names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatisticsManagerTest.RecordingMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class StatisticsManagerTest {
    /** The Umeng SDK's classes don't pass the JVM's bytecode verifier, so its entry points are recorded instead. */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> map) {
            calls.add("event " + eventId + " " + map);
        }

        @Implementation
        protected static void onResume(Context context) {
            calls.add("resume");
        }

        @Implementation
        protected static void onPause(Context context) {
            calls.add("pause");
        }
    }

    @Test
    public void eventsReachOnlyTheProviderTheConfigChose() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsManager manager = StatisticsManager.getInstance();
        manager.init(app);
        Map<String, String> label = Collections.singletonMap("label", "not logged in");

        // The default config, as TheApplication fills it: Umeng.
        manager.initSdk(config());
        manager.onEvent("wd", label);
        manager.onResume(app);
        manager.onPause(app);
        assertEquals("[event wd {label=not logged in}, resume, pause]", RecordingMobclickAgent.calls.toString());
        assertEquals(0, ShadowLog.getLogsForTag("TCAgent").size());

        RecordingMobclickAgent.calls.clear();
        StatisticsConfig talkingData = config();
        talkingData.setProvider(new TDFlag());
        manager.initSdk(talkingData);
        manager.onEvent("wd", label);
        manager.onResume(app);
        assertEquals(1, ShadowLog.getLogsForTag("TCAgent").size());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("wd"));
        assertTrue(RecordingMobclickAgent.calls.isEmpty());
    }

    private static StatisticsConfig config() {
        StatisticsConfig config = new StatisticsConfig();
        config.setAppID("YOUR_STATISTICS_APP_ID");
        config.setAppVersion("1.0.4");
        config.setDebugMode(false);
        return config;
    }
}
