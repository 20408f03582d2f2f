package com.garneren.lib.nearby.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.garneren.lib.router.location.AddressInfo;
import com.garneren.lib.router.location.LocationServiceRouter;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The location provider (/map/interfaceService/service) answers with the address of the fix. */
public class LocationServiceTest extends AppTestCase {

    @Test
    public void grantedLocationGivesTheAddressWithItsProvince() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<AddressInfo> results = new ArrayList<>();

        LocationServiceRouter.getLocationService().requestLocation(activity, results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("江苏省", results.get(0).province);
        assertEquals("苏州市", results.get(0).city);
        assertEquals("海虞北路", results.get(0).street);
    }
}
