/*
 * ARouter provider contract: requestLocation takes an Activity and hands an AddressInfo back
 * through the given LocationCallback.
 */
package com.garneren.lib.router.location;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LocationService extends IProvider {
    void requestLocation(Activity activity, LocationCallback locationCallback);
}
