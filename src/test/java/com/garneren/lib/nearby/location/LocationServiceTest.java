package com.garneren.lib.nearby.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.garneren.lib.gaode.location.AMapLocationClients;
import com.garneren.lib.router.location.AddressInfo;
import com.garneren.lib.router.location.LocationCallback;

import com.garneren.lib.base.AppProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The location provider (/map/interfaceService/service) answers with the address of the fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClients.SOURCE_PROPERTY);
    }

    @Test
    public void grantedLocationGivesTheAddressWithItsProvince() {
        System.setProperty(AMapLocationClients.SOURCE_PROPERTY, "stubs.amap.StandInLocationSource");
        AppProxy.getInstance().init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<AddressInfo> results = new ArrayList<>();

        new LocationService().requestLocation(activity, new LocationCallback() {
            @Override
            public void onLocationResult(AddressInfo addressInfo) {
                results.add(addressInfo);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("江苏省", results.get(0).province);
        assertEquals("苏州市", results.get(0).city);
        assertEquals("海虞北路", results.get(0).street);
    }
}
