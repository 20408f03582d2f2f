package com.garneren.lib.nearby.map.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.garneren.lib.base.util.SpUtil;
import com.pingan.cs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.subscribers.TestSubscriber;

/** Locator's fix stream over the AMap location stand-in, and its error messages. */
public class LocatorTest extends AppTestCase {

    @Test
    public void onceLocateEmitsOneFixAndCachesIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        TestSubscriber<AMapLocation> located = Locator.locate(app, true).test();
        shadowOf(Looper.getMainLooper()).idle();

        located.assertValueCount(1).assertComplete();
        assertEquals("常熟市", located.values().get(0).getDistrict());
        String cached = (String) SpUtil.getInstance().getValue("locationInfo", "");
        assertTrue(cached, cached.contains("\"street\":\"海虞北路\""));
    }

    @Test
    public void aFailedFixEndsTheStreamWithItsCodeAndMessage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        TestSubscriber<AMapLocation> located = Locator.locate(app, true).test();
        shadowOf(Looper.getMainLooper()).idle();

        located.assertNoValues().assertError(Locator.LocationErrorException.class);
        Locator.LocationErrorException error = (Locator.LocationErrorException) located.errors().get(0);
        assertEquals(12, error.errorCode);
        assertEquals("缺少定位权限", error.getMessage());
    }

    @Test
    public void errorMessagesCoverAmapsCodesAndFallBackToUnknown() {
        assertEquals("KEY鉴权失败。", Locator.getErrorMessage(7));
        assertEquals("定位失败，由于手机没插sim卡且WIFI功能被关闭", Locator.getErrorMessage(19));
        assertEquals("未知异常", Locator.getErrorMessage(0));
        assertEquals("未知异常", Locator.getErrorMessage(17));
    }
}
