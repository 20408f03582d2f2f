/*
 * Configures and starts Bugly crash reporting when StatisticsManager.initSdk receives an
 * AppConfig.
 */
package com.garneren.lib.statistics.agent;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyHelper {
    private static BuglyHelper instance;

    private BuglyHelper() {

    }

    public static BuglyHelper getInstance() {
        if (instance == null) {
            synchronized (BuglyHelper.class) {
                if (instance == null) {
                    instance = new BuglyHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the report strategy from the context's package name and the given version, then
     * starts CrashReport with the app id, the debug flag and that strategy.
     */
    public void init(Context context, String bugly_appID, String bugly_appVersion, String channel, boolean isDebug) {
        // 初始化策略
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(context.getPackageName());
        strategy.setAppVersion(bugly_appVersion);
        // A null or empty channel is skipped, so no channel is set on the strategy.
        if (!TextUtils.isEmpty(channel)) {
            strategy.setAppChannel(channel);
        }

        // 初始化bugly库
        CrashReport.initCrashReport(context, bugly_appID, isDebug, strategy);
    }
}
