package com.garneren.lib.router;

import android.app.Application;

import com.alibaba.android.arouter.core.RouteTables;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Starts ARouter and registers every route table in com.alibaba.android.arouter.routes, with
 * ARouter's own, so that routing does not rest on ARouter finding them in the APK's dex (it finds
 * none when the app runs on the JVM). A table that is not in the build is skipped.
 */
public class RouterInitializer {

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    static final String[] TABLES = {
            "Root$$arouterapi",
            "Providers$$arouterapi",
            "Root$$app",
            "Root$$BusinessAffairPage",
            "Root$$BusinessBase",
            "Root$$BusinessFeedback",
            "Root$$BusinessHomePage",
            "Root$$BusinessMap",
            "Root$$BusinessMinePage",
            "Root$$BusinessPush",
            "Root$$BusinessSearch",
            "Root$$BusinessUser",
            "Root$$BusinessWeather",
            "Root$$Hybrid",
            "Root$$HybridEH",
            "Root$$ModuleCertification",
            "Root$$ModuleFace",
            "Root$$ModuleLogin",
            "Providers$$BusinessAffairPage",
            "Providers$$BusinessBase",
            "Providers$$BusinessHomePage",
            "Providers$$BusinessMap",
            "Providers$$BusinessMinePage",
            "Providers$$BusinessPush",
            "Providers$$BusinessWeather",
            "Providers$$HybridEH",
            "Providers$$ModuleCertification",
            "Providers$$ModuleFace",
            "Interceptors$$BusinessBase",
    };

    public static void init(Application application, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        boolean serviceFound = RouteTables.hasArouterGroup();
        try {
            for (String table : TABLES) {
                RouteTables.register(ROUTES + table);
            }
            // The start looked the interceptor service up before its table was there.
            if (!serviceFound) {
                RouteTables.afterInit();
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
