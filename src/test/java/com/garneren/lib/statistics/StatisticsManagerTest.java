package com.garneren.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.statistics.agent.AppConfig2;
import com.garneren.lib.statistics.agent.StatisticsConfig;
import com.garneren.lib.statistics.statistics.TDFlag;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.welvilio.agent.android.util.AppContextHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** StatisticsManager as TheApplication starts it: Bugly started, events to the provider the config chose, the APM agent for its config. */
@Config(shadows = {StatisticsManagerTest.RecordingMobclickAgent.class, StatisticsManagerTest.RecordingCrashReport.class},
        instrumentedPackages = "com.umeng.analytics")
public class StatisticsManagerTest extends AppTestCase {
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The Umeng SDK's classes don't pass the JVM's bytecode verifier, so its entry points are recorded instead. */
    @Implements(MobclickAgent.class)
    public static class RecordingMobclickAgent {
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

    /** Bugly's start is recorded (it would send crash reports to Tencent's servers). */
    @Implements(CrashReport.class)
    public static class RecordingCrashReport {
        @Implementation
        protected static void initCrashReport(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
            calls.add("bugly " + appId + " " + strategy.getAppPackageName());
        }
    }

    @Test
    public void appStartsBuglyAndTheMineTabsHeaderTapReachesUmeng() throws Exception {
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        assertTrue(calls.toString(), calls.contains("bugly YOUR_STATISTICS_APP_ID " + RuntimeEnvironment.getApplication().getPackageName()));
        main.newIntent(new Intent(main.get(), main.get().getClass()).putExtra("index", 4));
        idle(300, null);
        calls.clear();

        main.get().findViewById(com.pingan.cs.R.id.iv_header).performClick();

        assertEquals("[event wd {服务名称=头像}]", calls.toString());
        assertEquals(0, ShadowLog.getLogsForTag("TCAgent").size());
    }

    @Test
    public void talkingDataChosenGetsTheEventsAndUmengNone() {
        calls.clear();
        StatisticsConfig config = new StatisticsConfig();
        config.setAppID("YOUR_STATISTICS_APP_ID");
        config.setProvider(new TDFlag());
        StatisticsManager.getInstance().initSdk(config);

        StatisticsManager.getInstance().onEvent("wd", Collections.singletonMap("label", "x"));
        StatisticsManager.getInstance().onResume(RuntimeEnvironment.getApplication());

        assertEquals(1, ShadowLog.getLogsForTag("TCAgent").size());
        assertTrue(ShadowLog.getLogsForTag("TCAgent").get(0).msg.contains("wd"));
        assertFalse(calls.toString(), calls.toString().contains("event"));
    }

    @Test
    public void theApmAgentStartsOnlyForItsOwnConfigType() {
        StatisticsManager.getInstance().initSdk(new StatisticsConfig());
        assertNotSame(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());

        StatisticsManager.getInstance().initSdk(new AppConfig2());
        assertSame(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());
    }
}
