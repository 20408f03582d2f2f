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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.AddressInfoAdapter;
import com.garneren.lib.router.map.MapRouter;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.cs.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.amap.StandInMapDelegate;

/** The location picker: the fix's place first, the places around it, a pick handed back; the POI search's pick. */
public class LocationPickerTest extends AppTestCase {
    private Application app;

    @Before
    public void locationIsAllowed() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The picker as a screen opens it through MapRouter, with its places listed. */
    private Activity openPicker() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouter.openMapLocation(caller, 7, new Bundle());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null);
        assertEquals(7, started[0].requestCode);
        Activity picker = Robolectric.buildActivity(LocationActivity.class, started[0].intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        idle(50, list);
        return picker;
    }

    private static Bundle confirm(Activity picker) {
        confirmButton((PascToolbar) picker.findViewById(R.id.nearby_title_bar)).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getBundleExtra(LocationActivity.LOCATION_DATA);
    }

    @Test
    public void pickerListsTheFixThenThePlacesAroundAndReturnsTheChosenOne() throws Exception {
        Activity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // the fix's own place first, then the housing, transport and scenic places, nearest first
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((AddressInfoAdapter) list.getAdapter()).getSelectedPosition());

        Bundle chosen = confirm(picker);
        assertEquals("虞山公园", chosen.getString("title"));
        assertEquals("江苏省苏州市常熟市虞山北路1号", chosen.getString("address"));
    }

    /** The user drags the map: its new centre is geocoded and heads the list; returns the address picked. */
    private Bundle dragTo(double latitude, double longitude) throws Exception {
        Activity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        StandInMapDelegate.last().getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        return confirm(picker);
    }

    @Test
    public void aDragToAnotherDistrictGivesThatDistrictsAddress() throws Exception {
        assertEquals("江苏省苏州市姑苏区人民路", dragTo(31.31, 120.62).getString("address"));
        assertEquals("江苏省苏州市昆山市前进中路", dragTo(31.39, 120.98).getString("address"));
    }

    @Test
    public void poiSearchFindsTheKeywordAndItsPickComesBackToThePicker() throws Exception {
        Activity picker = openPicker();
        picker.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        Activity searchScreen = Robolectric.buildActivity(PoiSearchActivity.class, search.intent).setup().get();
        ((EditText) searchScreen.findViewById(R.id.et_search)).setText("汽车站");
        RecyclerView results = searchScreen.findViewById(R.id.recyclerview);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        idle(50, results);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(searchScreen).getResultCode());

        shadowOf(picker).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Bundle chosen = confirm(picker);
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
