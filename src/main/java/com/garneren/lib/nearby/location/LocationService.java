/*
 * Connects the router's location interface to the map module. requestLocation stores the activity
 * and callback, asks MapHelper to prepare location access, and on a granted status runs a locate
 * task on the UI thread. That task checks the network, subscribes to Locator.locate, copies city,
 * address, district, street, province and AOI name into an AddressInfo, and passes it to the
 * callback. Success, error, a non-granted status and a prepare error all end by clearing the
 * stored activity and callback, and so does the no-network case, which shows a toast instead of
 * calling back.
 */
package com.garneren.lib.nearby.location;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.map.MapHelper;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.router.location.AddressInfo;
import com.garneren.lib.router.location.LocationCallback;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

@Route(path = "/map/interfaceService/service")
public class LocationService implements com.garneren.lib.router.location.LocationService {
  private Activity mActivity;
  private LocationCallback callback;

  @Override
  public void init(Context context) {
  }

  @Override
  public void requestLocation(Activity activity, LocationCallback callback) {
    mActivity = new WeakReference<>(activity).get();
    // Stored in fields because the nested callbacks below read them later, so a second request
    // made before the first finishes overwrites both.
    this.callback = callback;
    requestLocation();
  }

  private void requestLocation() {
    final Runnable locateTask = new Runnable() {
      @Override
      public void run() {
        // Without a network, the request ends with only a toast: the callback is never invoked,
        // but its reference is still dropped.
        if (!NetworkUtil.isNetworkAvailable()) {
          ToastUtil2.toastResString(R.string.network_unavailable);
          resetState();
          return;
        }

        Locator.locate(mActivity, true).
            subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<AMapLocation>() {
              @Override
              public void onNext(AMapLocation amapLocation) {
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.city = amapLocation.getCity();
                addressInfo.address = amapLocation.getAddress();
                addressInfo.district = amapLocation.getDistrict();
                addressInfo.street = amapLocation.getStreet();
                addressInfo.province = amapLocation.getProvince();
                addressInfo.aoiName = amapLocation.getAoiName();
                // The callback may already have been cleared by resetState, so it is checked
                // before use.
                if (callback != null) {
                  callback.onLocationResult(addressInfo);
                }
                // Cleared after the first location, so a later onNext would find a null callback
                // and deliver nothing.
                resetState();
              }

              @Override
              public void onError(Throwable e) {
                // Errors are reported as a null AddressInfo, the same signal that notifyFailure
                // sends.
                if (callback != null) {
                  callback.onLocationResult(null);
                }
                resetState();
                Log.e("ILocationImpl", "onError: throwable " + e);
              }

              @Override
              public void onComplete() {
                Log.e("ILocationImpl", "onComplete: ");
              }
            });
      }
    };

    // 检查地图服务权限是否可用
    MapHelper.prepareLocator(mActivity).subscribe(new Consumer<Locator.PrepareStatus>() {
      @Override
      public void accept(Locator.PrepareStatus prepareStatus) throws Exception {
        switch (prepareStatus) {
          case PERMISSION_GRANTED:
            // If the stored activity is null, the locate task never runs and no result is
            // delivered.
            if (mActivity != null) {
              mActivity.runOnUiThread(locateTask);
            }
            break;
          // Every status other than PERMISSION_GRANTED is treated as a failure.
          default:
            notifyFailure();
            break;
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        notifyFailure();
      }
    });

  }

  /**
   * Drops both references so that the activity is not held after a request ends.
   */
  private void resetState() {
    mActivity = null;
    callback = null;
  }

  private void notifyFailure() {
    if (callback != null) {
      callback.onLocationResult(null);
    }
    resetState();
  }
}
