package com.garneren.lib.nearby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.NearbyAdapter;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.amap.StandInMapDelegate;

/**
 * The nearby map from the life tab's bank card: categories from the backend, the banks of the data file
 * around the fix (the AMap stand-ins answer), a row's detail screen and its route; the route screen's
 * drive and bus plans and the hand-off to a map app.
 */
public class NearbyPlacesTest extends AppTestCase {
    private Application app;

    @Before
    public void locationIsAllowed() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lifeTabsBankCardListsTheBanksAroundTheFixAndOpensTheirDetailAndRoute() throws Exception {
        ActivityController<? extends Activity> main = StartApp.launchPastSplash(10000);
        main.newIntent(new Intent(app, main.get().getClass()).putExtra("index", 3));
        View screen = main.get().getWindow().getDecorView();
        idle(300, screen);
        screen.findViewById(com.garneren.lib.workspace.R.id.ll_life_bank).performClick();
        SearchAllNearByActivity nearby = startedActivity(SearchAllNearByActivity.class);

        RecyclerView list = nearby.findViewById(R.id.nearby_map_list_recycler_view);
        NearbyAdapter adapter = (NearbyAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() > 0 && !"".equals(SpUtil.getInstance().getValue("nearby_poi_info_list", "")));
        assertEquals(3, adapter.getData().size());
        assertEquals("建设银行虞山支行", adapter.getData().get(0).getTitle());
        assertEquals("工商银行常熟支行", adapter.getData().get(1).getTitle());
        assertTrue(adapter.getData().get(0).getDistance() < adapter.getData().get(1).getDistance());
        assertEquals("银行,派出所,医院,加油站,超市", SpUtil.getInstance().getValue("nearby_poi_info_list", ""));
        // the place itself plus one marker per bank; a bank's marker shows its detail bar
        assertEquals(4, StandInMapDelegate.last().markers().size());
        Marker bank = StandInMapDelegate.last().markers().get(1);
        StandInMapDelegate.last().click(bank);
        assertEquals(((PoiItem) bank.getObject()).getTitle(), text(nearby, R.id.nearby_tv_item_title));

        // A row's phone asks before dialling; the row opens its detail, whose button opens the route.
        idle(50, list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nearby_tv_near_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("tel:0512-52700002", shadowOf(app).getNextStartedActivity().getDataString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nearby_rl_middle).performClick();
        PoiDetailActivity detail = startedActivity(PoiDetailActivity.class);
        assertEquals("建设银行虞山支行", text(detail, R.id.nearby_tv_item_title));
        detail.findViewById(R.id.nearby_go_navigation_button).performClick();
        NavigationActivity route = startedActivity(NavigationActivity.class);
        waitFor(() -> StandInMapDelegate.last().polylines().size() > 0);
        assertEquals("500米", text(route, R.id.temp_tv_path_distance));
    }

    @Test
    public void routeScreenPlansTheBusPathAndHandsTheDestinationToTheMapApp() throws Exception {
        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(mapApp);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationActivity.start(caller, new LatLonPoint(31.64, 120.74), new LatLonPoint(31.6352, 120.7391),
                "苏州市", "建设银行虞山支行", "", "");
        NavigationActivity route = startedActivity(NavigationActivity.class);

        // The bus tab draws the first bus path with the destination's info window open.
        ((TabLayout) route.findViewById(R.id.navigation_bottom_navigation)).getTabAt(1).select();
        View busPaths = route.findViewById(R.id.path_show_pad_bus);
        waitFor(() -> busPaths.getVisibility() == View.VISIBLE);
        Marker end = null;
        for (Marker marker : StandInMapDelegate.last().markers()) {
            if (marker.isInfoWindowShown()) {
                end = marker;
            }
        }
        View infoWindow = StandInMapDelegate.last().infoWindow(end);
        assertEquals("建设银行虞山支行", ((TextView) infoWindow.findViewById(R.id.poi_name)).getText().toString());

        // Its start button offers the installed map app, which gets the destination and the bus mode.
        infoWindow.findViewById(R.id.navigation_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_gao_de).performClick();
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        assertEquals("amapuri://route/plan/?dlat=31.6352&dlon=120.7391&dname=建设银行虞山支行&t=1", handOff.getDataString());
    }
}
