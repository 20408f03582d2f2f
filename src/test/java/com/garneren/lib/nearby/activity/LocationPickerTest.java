package com.garneren.lib.nearby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.gaode.location.AMapLocationClients;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.AddressInfoAdapter;
import com.garneren.lib.nearby.map.MapSearches;
import com.garneren.lib.nearby.map.NearbyMapView;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.router.map.MapRouter;
import com.garneren.lib.widget.toolbar.PascToolbar;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** The location picker: the fix's place first, the places around it, a place found by the POI search handed back. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty(AMapLocationClients.SOURCE_PROPERTY, "stubs.amap.StandInLocationSource");
        System.setProperty(NearbyMapView.DELEGATE_PROPERTY, "stubs.amap.StandInMapDelegate");
        System.setProperty(MapSearches.SEARCH_PROPERTY, "stubs.amap.StandInSearch");
        app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RouterInitializer.init(app, false);
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", app);
        ReflectionHelpers.setStaticField(router, "mHandler", new Handler(Looper.getMainLooper()));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClients.SOURCE_PROPERTY);
        System.clearProperty(NearbyMapView.DELEGATE_PROPERTY);
        System.clearProperty(MapSearches.SEARCH_PROPERTY);
    }

    @Test
    public void listsTheFixThenNearbyPlacesAndReturnsTheSearchedOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouter.openMapLocation(caller, 7, new Bundle());
        final ShadowActivity shadowCaller = shadowOf(caller);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowCaller.getNextStartedActivityForResult();
                return started[0] != null;
            }
        });
        assertEquals(7, started[0].requestCode);
        Activity picker = Robolectric.buildActivity(LocationActivity.class, started[0].intent).setup().get();

        final RecyclerView list = picker.findViewById(R.id.recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 1;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the fix's own place first, then the housing, transport and scenic places, nearest first
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((AddressInfoAdapter) list.getAdapter()).getSelectedPosition());

        // The search box opens the POI search; its pick comes back to the top of the list.
        picker.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        Activity searchScreen = Robolectric.buildActivity(PoiSearchActivity.class, search.intent).setup().get();
        ((EditText) searchScreen.findViewById(R.id.et_search)).setText("汽车站");
        final RecyclerView results = searchScreen.findViewById(R.id.recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getItemCount() > 0;
            }
        });
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(searchScreen).getResultCode());
        shadowOf(picker).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        confirmButton((PascToolbar) picker.findViewById(R.id.nearby_title_bar)).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Bundle chosen = shadowOf(picker).getResultIntent().getBundleExtra(LocationActivity.LOCATION_DATA);
        assertEquals("常熟汽车站", chosen.getString("title"));
        assertEquals("江苏省苏州市常熟市黄河路88号", chosen.getString("address"));
    }

    private static TextView confirmButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && "确定".contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = confirmButton((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
