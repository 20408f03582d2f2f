package com.garneren.lib.gaode.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener2;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import com.pingan.cs.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** LbsManager, as the app starts it, locates through GaodeLocation's AMap client (here the stand-in answering from pois.json). */
public class GaodeLocationTest extends AppTestCase {
    private Application app;
    private PascLocationData located;
    private LocationException failed;
    private final LocationListener2 listener = new LocationListener2() {
        @Override
        public void onLocation(PascLocationData data) {
            located = data;
        }

        @Override
        public void onFailure(LocationException e) {
            failed = e;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void locatesTheDataFilesPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LbsManager.getInstance().requestLocation(100001, listener);
        shadowOf(Looper.getMainLooper()).idle();
        LbsManager.getInstance().cancelLocation(100001, listener);

        assertNull(failed);
        assertEquals("江苏省", located.getProvince());
        assertEquals("苏州市", located.getCity());
        assertEquals("常熟市", located.getDistrict());
        assertEquals(31.64, located.getLatitude(), 1e-6);
    }

    @Test
    public void withoutPermissionTheListenerGetsAmapsError() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LbsManager.getInstance().requestLocation(100002, listener);
        shadowOf(Looper.getMainLooper()).idle();
        LbsManager.getInstance().cancelLocation(100002, listener);

        assertNull(located);
        assertTrue(failed.getMessage(), failed.getMessage().contains("12"));
    }

    @Test
    public void aListenerCancellingItselfOnItsFixGetsThePlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationListener2 once = new LocationListener2() {
            @Override
            public void onLocation(PascLocationData data) {
                LbsManager.getInstance().cancelLocation(100003, this);
                located = data;
            }

            @Override
            public void onFailure(LocationException e) {
                failed = e;
            }
        };
        LbsManager.getInstance().requestLocation(100003, once);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failed);
        assertEquals("常熟市", located.getDistrict());
    }
}
