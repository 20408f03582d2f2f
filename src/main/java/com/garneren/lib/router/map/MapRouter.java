/*
 * Two map destinations: one adds a typeIndex string to a Bundle before navigating, and the other
 * forwards an Activity and request code through a four-argument navigateWithBundle overload.
 */
package com.garneren.lib.router.map;

import android.app.Activity;
import android.os.Bundle;

import com.garneren.lib.router.Router;

public class MapRouter extends Router {

    public static void openMapMain(Bundle bundle,String typeIndex) {
        // A null bundle is replaced so that typeIndex is always set, while a non-null bundle is
        // the caller's own object and gets the key written into it.
        if (bundle==null) {
            bundle = new Bundle();
        }
        bundle.putString("typeIndex",typeIndex);
        navigateWithBundle("/map/map/main",bundle);
    }

    public static void openMapLocation(Activity activit, int requestCode, Bundle bundle) {
        navigateWithBundle("/map/map/location",activit,requestCode,bundle);
    }
}
