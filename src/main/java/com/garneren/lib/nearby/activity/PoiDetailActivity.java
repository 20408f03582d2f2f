/*
 * Shows one point of interest passed in through the launching Intent: its name, distance and
 * address, phone number, and a marker on an AMap map centered on it at zoom 16. The static start
 * method packs the PoiItem, current location, index, title and event strings into extras. onCreate
 * wires the toolbar and map, then showPoiInfo reads the item back, fills the text views and stores
 * the item as the navigation button's tag. Pressing that button reads the tag and opens
 * NavigationActivity with the current location taken from the Intent. Activity lifecycle callbacks
 * are forwarded to the TextureMapView so the map view follows the activity's state.
 */
package com.garneren.lib.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.nearby.R;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PoiDetailActivity extends BaseLoadingActivity {
    /**
     * Bound from the layout in onCreate; these stay null until setContentView and the findViewById
     * calls have run.
     */
    PascToolbar titleView;
    TextureMapView mapView;
    TextView navigationButton;
    TextView addressView;
    TextView nameView;
    TextView telView;

    private String title;
    private TextView titleTextView;
    private ImageButton backButton;
    private AMap aMap;

    /**
     * Callers pass the PoiItem and LatLonPoint as Parcelable extras, and the keys set here are the
     * ones onCreate, showPoiInfo and the navigation click read back, so a key renamed on only one
     * side breaks the lookup.
     */
    public static void start(Activity activity, LatLonPoint currentLocation,
                             PoiItem item, int index, String title,
                             String padEvent, String navigationPadEvent) {
        Intent intent =new Intent(activity, PoiDetailActivity.class);
        intent.putExtra("poi_item_key", item);
        intent.putExtra("poi_index_key", index);
        intent.putExtra("current_location_key", currentLocation);
        intent.putExtra("pad_event_key", padEvent);
        intent.putExtra("pad_event_key", navigationPadEvent);
        intent.putExtra("title_key", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nearby_activity_poi_detail);

        titleView = findViewById(R.id.nearby_title_bar);
        mapView = findViewById(R.id.nearby_map_view);
        addressView = findViewById(R.id.nearby_tv_item_address);
        navigationButton = findViewById(R.id.nearby_go_navigation_button);
        telView = findViewById(R.id.nearby_tv_item_tel);
        nameView = findViewById(R.id.nearby_tv_item_title);

        title = getIntent().getStringExtra("title_key");

        titleView.setTitle("");

        backButton = titleView.addBackButton();
        titleView.setDividerVisible(false);
        backButton.setImageResource(R.drawable.ic_back_circle);
        // 0 is a fully transparent ARGB color, so only the round back icon is drawn.
        backButton.setBackgroundColor(0);

        titleTextView = titleView.getTitleView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The map view must receive onCreate with the saved state before getMap is used; the later
        // lifecycle overrides continue this forwarding.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-100);

        // Must run after aMap is assigned, because it adds the marker and moves the camera, and
        // before the navigation button can be pressed, because it sets the tag that the click
        // handler reads.
        showPoiInfo();

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the PoiItem set in showPoiInfo, so the navigation target is always
                // the item on screen.
                PoiItem item = (PoiItem) navigationButton.getTag();
                NavigationActivity.start(PoiDetailActivity.this,
                        getIntent().getParcelableExtra("current_location_key"),
                        item.getLatLonPoint(),
                        item.getCityName(),
                        item.getTitle(),
                        "",
                        getIntent().getStringExtra("pad_event_key"));

                Map<String, String> logParamsMap = new HashMap<>();
                logParamsMap.put(getIntent().getStringExtra("title_key"), item.getTitle());
            }
        });
    }


    private void showPoiInfo(){
        getIntent().getIntExtra("poi_index_key", 1);
        // The item is used without a null check, so this screen expects start to have supplied the
        // poi_item_key extra.
        PoiItem poiItem = getIntent().getParcelableExtra("poi_item_key");
        int distance = poiItem.getDistance();
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        String distanceStr = "";
        // Distance is in metres: above 1000 it is divided by 1000 and shown with one decimal, e.g.
        // 1500 gives "1.5km", while exactly 1000 stays "1000m" and 350 gives "350m".
        if (distance > 1000){
            distanceStr = decimalFormat.format(distance/1000.0f) + "km";
        }else {
            distanceStr = distance + "m";
        }
        addressView.setText(distanceStr + " | " + poiItem.getSnippet());//地址(距离)
        // A null or empty phone number shows a fixed placeholder text instead of a blank field.
        telView.setText(TextUtils.isEmpty(poiItem.getTel()) ? "暂无":poiItem.getTel());//电话
        nameView.setText(poiItem.getTitle());//名称
        navigationButton.setTag(poiItem);
        // The search API's LatLonPoint is converted to the map API's LatLng so it can be used for
        // both the marker and the camera.
        LatLng target = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        addPoiMarker(target);
        // Animates the camera, centered on the item, to zoom level 16.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 16));
    }

    private Marker addPoiMarker(LatLng latLng) {

        MarkerOptions markerOptions = new MarkerOptions();
        // Anchoring at the horizontal center and bottom edge puts the icon's bottom tip on the
        // coordinate instead of its center.
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_location_unselected));
        return aMap.addMarker(markerOptions);
    }

    /**
     * onResume, onSaveInstanceState, onPause, onDestroy and onLowMemory each pass the same event
     * on to the map view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
