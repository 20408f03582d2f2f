/*
 * Opens the main tab destination by putting the tab number under "index" in a new Bundle and
 * passing it with one fixed path to the inherited navigateWithBundle.
 */
package com.garneren.lib.router.app;

import android.os.Bundle;

import com.garneren.lib.router.Router;

public class AppTabRouter extends Router {
    public static void openMainTab(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", tab);
        navigateWithBundle("/app/tab/main", bundle);
    }
    /**
     * Same path and "index" extra as openMainTab, plus the params string under the "app_pamars"
     * key.
     */
    public static void openMainTabWithParams(int tab,String appParams) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", tab);
        bundle.putString("app_pamars",appParams);
        navigateWithBundle("/app/tab/main", bundle);
    }
}
