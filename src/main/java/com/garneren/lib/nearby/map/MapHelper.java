/*
 * Wraps Locator.prepareLocation with a callback whose settings and cancel hooks do nothing, so
 * callers receive only the stream of preparation statuses.
 */
package com.garneren.lib.nearby.map;

import android.app.Activity;

import com.garneren.lib.nearby.map.base.Locator;

import io.reactivex.Observable;

public class MapHelper {

  public static Observable<Locator.PrepareStatus> prepareLocator(Activity activity) {
    return Locator.prepareLocation(activity, new Locator.LocationCallback() {
          @Override
          public void onOpenSettings() {

          }

          @Override
          public void onCancelled() {

          }
        });
  }
}
