package com.garneren.lib.onecard;

import android.app.Application;

import com.pingan.sdklibrary.api.CommonApiInterface;
import com.pingan.sdklibrary.rn.applet.AppletManager;

/**
 * Starts the one-card SDK: {@link #install} creates the instance, {@link #init} hands the SDK the
 * application and creates the {@link AppletManager} that {@link OneCardManager} and
 * {@link OneCardRouter} work through. The mini-program service and the account service are read
 * from the settings {@link #PLATFORM_URL_PROPERTY} and {@link #AUTH_URL_PROPERTY}; without them the
 * SDK keeps its own hosts.
 */
public class OneCardUtils {
    /** System property: base URL of the mini-program service (ends in "/"). */
    public static final String PLATFORM_URL_PROPERTY = "onecard.platformUrl";
    /** System property: base URL of the account service (token, user info, orders; ends in "/"). */
    public static final String AUTH_URL_PROPERTY = "onecard.authUrl";

    private static OneCardUtils instance;

    private AppletManager appletManager;

    public static void install(Application application) {
        // one holder per application start: an applet manager never outlives the application it registered on
        instance = new OneCardUtils();
    }

    /** Null until {@link #install} has run. */
    public static OneCardUtils getInstance() {
        return instance;
    }

    public void init(Application application) {
        CommonApiInterface.init(application);
        if (appletManager != null) {
            appletManager.onDestroy();
        }
        appletManager = new AppletManager(application, System.getProperty(PLATFORM_URL_PROPERTY),
                System.getProperty(AUTH_URL_PROPERTY), OneCardManager.getInstance());
        OneCardManager.getInstance().attach(application, appletManager);
    }

    public AppletManager getAppletManager() {
        return appletManager;
    }
}
