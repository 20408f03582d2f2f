/*
 * Reports whether the GPS location provider is enabled; it returns false for a null context, a
 * missing LocationManager, or any exception thrown during the check.
 */
package com.garneren.lib.nearby.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

  public static boolean isGpsEnabled(Context context) {
    LocationManager manager;
    boolean gps = false;
    try {
      if (context != null) {
        manager = (LocationManager) context
            .getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
          gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
      }
    } catch (Exception t) {
    }
    return gps;
  }
}
