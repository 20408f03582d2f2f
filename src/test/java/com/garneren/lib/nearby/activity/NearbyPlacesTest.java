package com.garneren.lib.nearby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.garneren.business.base.net.NetHeaders;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.gaode.location.AMapLocationClients;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.NearbyAdapter;
import com.garneren.lib.nearby.map.MapSearches;
import com.garneren.lib.nearby.map.NearbyMapView;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.router.map.MapRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubs.amap.StandInMapDelegate;
import stubs.backend.BackendServer;

/**
 * The nearby map opened by the life tab's bank card: categories from the backend, banks around the
 * located place (stand-ins answer for AMap), a row's detail screen and its route.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyPlacesTest {
    private BackendServer server;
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
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        RouterInitializer.init(app, false);
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", app);
        ReflectionHelpers.setStaticField(router, "mHandler", new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClients.SOURCE_PROPERTY);
        System.clearProperty(NearbyMapView.DELEGATE_PROPERTY);
        System.clearProperty(MapSearches.SEARCH_PROPERTY);
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private Activity startNext() throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
    }

    @Test
    public void bankCardListsTheBanksAroundTheFixNearestFirstAndARowLeadsToItsRoute() throws Exception {
        MapRouter.openMapMain(new Bundle(), "银行");
        Activity nearby = startNext();
        assertEquals(SearchAllNearByActivity.class, nearby.getClass());

        final RecyclerView list = nearby.findViewById(R.id.nearby_map_list_recycler_view);
        final NearbyAdapter adapter = (NearbyAdapter) list.getAdapter();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() > 0 && !"".equals(SpUtil.getInstance().getValue("nearby_poi_info_list", ""));
            }
        });
        assertEquals(3, adapter.getData().size());
        assertEquals("建设银行虞山支行", adapter.getData().get(0).getTitle());
        assertEquals("工商银行常熟支行", adapter.getData().get(1).getTitle());
        assertTrue(adapter.getData().get(0).getDistance() < adapter.getData().get(1).getDistance());
        assertEquals("银行,派出所,医院,加油站,超市", SpUtil.getInstance().getValue("nearby_poi_info_list", ""));
        // the place itself plus one marker per bank
        assertEquals(4, StandInMapDelegate.last().markers().size());

        // A tap on a bank's marker shows its detail bar.
        Marker bank = StandInMapDelegate.last().markers().get(1);
        StandInMapDelegate.last().click(bank);
        assertEquals(((PoiItem) bank.getObject()).getTitle(),
                ((TextView) nearby.findViewById(R.id.nearby_tv_item_title)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A row's phone asks before dialling.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nearby_tv_near_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("tel:0512-52700002", shadowOf(app).getNextStartedActivity().getDataString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nearby_rl_middle).performClick();
        Activity detail = startNext();
        assertEquals(PoiDetailActivity.class, detail.getClass());
        assertEquals("建设银行虞山支行", ((TextView) detail.findViewById(R.id.nearby_tv_item_title)).getText().toString());
        detail.findViewById(R.id.nearby_go_navigation_button).performClick();
        Activity route = startNext();
        assertEquals(NavigationActivity.class, route.getClass());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInMapDelegate.last().polylines().size() > 0;
            }
        });
        TextView distance = route.findViewById(R.id.temp_tv_path_distance);
        assertEquals("500米", distance.getText().toString());

        // The bus tab draws the first bus path with the destination's info window open.
        ((TabLayout) route.findViewById(R.id.navigation_bottom_navigation)).getTabAt(1).select();
        final View busPaths = route.findViewById(R.id.path_show_pad_bus);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return busPaths.getVisibility() == View.VISIBLE;
            }
        });
        Marker end = null;
        for (Marker marker : StandInMapDelegate.last().markers()) {
            if (marker.isInfoWindowShown()) {
                end = marker;
            }
        }
        assertEquals("建设银行虞山支行", ((NavigationActivity.MarkerInfo) end.getObject()).title);
    }
}
