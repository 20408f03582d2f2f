/*
 * Static entry points for homepage destinations, each handing a fixed path to the inherited
 * navigateWithBundle. Only openMoreServer builds a Bundle; every other method passes null.
 */
package com.garneren.lib.router.homepage;

import android.os.Bundle;

import com.garneren.lib.router.Router;

/**
 * 首页模块的页面跳转
 **/
public class HomepageRouter extends Router {


    public static void openScanCode() {
        navigateWithBundle("/homepage/scron/code",null);
    }

    /**
     * The page index is passed under "index" as a string, which is how MoreServerActivity reads it.
     */
    public static void openMoreServer(int moreModulepage) {
        Bundle bundle = new Bundle();
        // String.valueOf turns the int into text, so page 2 is stored as the string "2" and not as
        // an int extra.
        bundle.putString("index", String.valueOf(moreModulepage));
        navigateWithBundle("/homepage/moreserver/main",bundle);
    }
    /**
     * Uses a different path from openMoreServer and sends no index.
     */
    public static void openMoreService() {
        navigateWithBundle("/main/moreservice/lobby",null);
    }

    public static void openScanCdss() {
        navigateWithBundle("/homepage/scron/cdss",null);
    }

    public static void openOneWorn() {
        navigateWithBundle("/homepage/one/worn",null);
    }

}
