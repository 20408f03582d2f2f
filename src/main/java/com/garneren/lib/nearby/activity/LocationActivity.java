/*
 * Lets the user pick a location on an AMap map and returns its title and address to the caller. On
 * start it asks for location access through Locator, takes one fix from the location client, then
 * runs a nearby POI search, moves the camera and places a blue marker; if access fails it uses
 * fixed default coordinates instead. When the user drags the map, the map centre is
 * reverse-geocoded and the list is replaced with the POIs found there. Tapping a list row moves
 * the camera and shows a red marker, and a pick from PoiSearchActivity starts a new search around
 * that point. The fields city, latitude, longitude, pageNum, pageCount, selectedPoi and
 * cameraUserMoved are shared by all these callbacks, and dragging the list animates a guideline
 * between 60% and 40% of the container.
 */
package com.garneren.lib.nearby.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.garneren.lib.gaode.location.AMapLocationClients;
import com.garneren.lib.nearby.map.MapSearches;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.nearby.PoiConverter;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.AddressInfoAdapter;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * @Description: 地图
 */
@Route(path = "/map/map/location")
public class LocationActivity extends BaseLoadingActivity  {

    /**
     * Extra key under which the confirm handler stores a Bundle holding the "title" and "address"
     * strings.
     */
    public static final String LOCATION_DATA = "location_data";
    /**
     * Holds the same value as the literal key used to pass currentLocation to PoiSearchActivity.
     */
    public static final String LOCATION_INFO = "location_info";
    /**
     * Extra key read in onActivityResult for the PoiItem returned by the search screen.
     */
    public static final String SEARCH_INFO = "search_info";

    private PascToolbar toolbar;
    private ImageButton backButton;
    private TextView confirmText;
    private FrameLayout searchLayout;
    private TextureMapView mapView;
    private Guideline guideline;
    private RecyclerView recyclerView;
    private ImageView locationButton;
    private View guidelineView;
    private ImageView centerLocationImage;
    private ConstraintLayout container;
    /**
     * Zoom used by every moveCamera call; it is updated when a user-driven camera move ends, so
     * later programmatic moves keep the user's zoom.
     */
    private float zoom = 14;
    private AMap aMap;
    /**
     * Created lazily on the first fix or default location, then only moved.
     */
    private Marker blueMarker;
    /**
     * Marks the POI tapped in the list; it is hidden again when the user moves the map or taps the
     * location button.
     */
    private Marker redMarker;
    /**
     * Lifts the centre pin 80 px and back over 800 ms after each user-driven camera move.
     */
    private ObjectAnimator bounceAnimator;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Assigned in setupListeners; regeocodeLocation hands it to each new geocoder it creates.
     */
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener = null;
    /**
     * Backing list shared by the POI search handler, the reverse-geocode listener, row taps and
     * confirm; its indices must match adapter positions.
     */
    private ArrayList<PoiItem> poiItems;
    /**
     * Candidate address placed at the head of the list; it comes from the location fix, a reverse
     * geocode or a search-screen pick.
     */
    private PoiItem selectedPoi;
    private AddressInfoAdapter poiAdapter;
    private Gson gson;
    private PoiSearchHandler poiSearchHandler;
    /**
     * Set to false before a programmatic camera move, so the camera-finish event that move causes
     * does not trigger a reverse geocode; the camera listener sets it back to true.
     */
    private boolean cameraUserMoved;
    /**
     * Total pages reported by the last successful POI search; searchPoi stops paging beyond it.
     */
    private int pageCount = 1;
    /**
     * 1-based page of the current POI search, incremented by load-more.
     */
    private int pageNum = 1;
    /**
     * Request code that ties the PoiSearchActivity result to onActivityResult.
     */
    private int searchRequestCode = 0x3E9;
    /**
     * city, latitude and longitude hold the centre of the current search, which load-more reuses.
     */
    private String city = "常熟市";
    private double latitude = 0;
    private double longitude = 0;
    /**
     * While this is 1 or more, the next move event only resets lastTouchY and is not treated as a
     * drag.
     */
    private int touchCounter = 1;
    private float currentTouchY = 0;
    private float touchDeltaY = 0;
    private float lastTouchY = 0;
    /**
     * Set to true by close() and false by open() as soon as the matching animation starts.
     */
    private boolean isOpen = false;
    /**
     * Cloned from container in setupListeners; each animator frame writes the guideline percent
     * into it and applies it.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Guideline percent goes from 0.6 to 0.4 for close() and back for openAnimator; both are
     * driven by update listeners.
     */
    private ValueAnimator closeAnimator = ObjectAnimator.ofFloat(0.6f, 0.4f);
    private ValueAnimator openAnimator = ObjectAnimator.ofFloat(0.4f, 0.6f);
    /**
     * Created lazily by initLocationClient and released in onDestroy.
     */
    private AMapLocationClients.Client locationClient;
    /**
     * Default-constructed option that startLocation applies to the client on every start.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private AMapLocationListener locationListener;
    /**
     * Last successful fix; it stays null until one arrives and is passed to the search screen.
     */
    private AMapLocation currentLocation;
    /**
     * Set when the user is sent to a settings screen, so onStart runs the permission flow again on
     * return.
     */
    private boolean needLocationOnStart = false;
    /**
     * Fallback city and coordinates used when no fix can be obtained.
     */
    private String defaultCity = "常熟市";
    private double defaultLatitude = 31.64;
    private double defaultLongitude = 120.74;

    /**
     * Order matters: views must exist before mapView.onCreate, getMap must run before initAdapter
     * and initData, and initData must run before the permission request, because initData's
     * setupListeners creates locationListener and the callbacks use aMap and locationButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(com.garneren.lib.nearby.R.layout.emergency_activity_location);
        getExtraData();
        initView();
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initAdapter();
        initData();
        requestLocationPermission();
    }

    /**
     * Locator reports a prepare status, observed on the main thread. A granted permission starts
     * locating, a redirect to settings defers the request to onStart, and a cancel, denial or
     * error falls back to the default location. The location button also calls this.
     */
    private void requestLocationPermission() {
        Locator.prepareLocation(this, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Locator.PrepareStatus>() {
                         @Override
                         public void accept(Locator.PrepareStatus status) throws Exception {
                             if (status == Locator.PrepareStatus.PERMISSION_GRANTED) {
                                 startLocation();
                             } else if (status == Locator.PrepareStatus.OPEN_GPS_SETTING || status == Locator.PrepareStatus.OPEN_PERMISSION_SETTING) {
                                 // The user has been sent to GPS or permission settings; onStart
                                 // repeats the request once they come back.
                                 needLocationOnStart = true;
                             } else if (status == Locator.PrepareStatus.CANCEL_DIALOG || status == Locator.PrepareStatus.PERMISSION_NOT_GRANTED) {
                                 ToastUtil2.toastMsg("请检查GPS是否打开");
                                 useDefaultLocation();
                             }
                         }
                     },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil2.toastMsg("无法获取定位信息");
                                useDefaultLocation();
                                Log.e(TAG, "accept: throwable " + throwable.getMessage() );
                            }
                        });
    }

    /**
     * Builds a continuous high-accuracy request every 2 s with address lookup and a 30 s HTTP
     * timeout; it is applied only when the client is first created.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        // The fix listener stops the client after its first callback, so in practice each start
        // yields at most one result.
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static, so it sets the protocol for every option, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setMockEnable(true);
        return option;
    }

    /**
     * locationListener is non-null here because setupListeners runs in onCreate before any
     * permission callback can reach startLocation.
     */
    private void initLocationClient() {
        if (locationClient == null) {
            locationClient = AMapLocationClients.create(getApplicationContext());
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(locationListener);
        }
    }

    private void startLocation() {
        initLocationClient();
        // Replaces the client's option with the locationOption field on every start.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Requires currentLocation to be set. Clears cameraUserMoved so the camera animation started
     * here does not reverse-geocode, then searches nearby POIs with an empty keyword in the fix's
     * city.
     */
    private void onLocationSuccess() {
        cameraUserMoved = false;
        // The fix becomes a PoiItem so the search handler can put it at the head of the list,
        // provided it has a snippet and province.
        selectedPoi = PoiConverter.fromLocation(currentLocation);
        searchPoi(true, "", currentLocation.getCity(), new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
        moveCamera(currentLocation.getLatitude(), currentLocation.getLongitude());
        updateBlueMarker(currentLocation.getLatitude(), currentLocation.getLongitude());
        locationButton.setImageResource(com.garneren.lib.nearby.R.drawable.emergency_ic_location_gps_black);
    }

    /**
     * Unlike onLocationSuccess, this writes the shared city and coordinate fields itself and
     * leaves selectedPoi as it is.
     */
    private void useDefaultLocation() {
        cameraUserMoved = false;
        city = defaultCity;
        latitude = defaultLatitude;
        longitude = defaultLongitude;
        // Passed as the keyword argument; searchPoi also uses the same string as the type filter.
        String types = "商务住宅|交通设施服务|风景名胜|地名地址信息";
        searchPoi(true, types, defaultCity, new LatLonPoint(defaultLatitude, defaultLongitude));
        moveCamera(defaultLatitude, defaultLongitude);
        updateBlueMarker(defaultLatitude, defaultLongitude);
        locationButton.setImageResource(com.garneren.lib.nearby.R.drawable.emergency_ic_location_gps_black);
    }



    /**
     * An anchor of (0.5, 0.8) puts the map point near the bottom centre of the icon rather than at
     * its middle.
     */
    private void updateBlueMarker(double latitude, double longitude) {
        if (blueMarker == null) {
            blueMarker = aMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    com.garneren.lib.nearby.R.drawable.emergency_ic_location_blue)))
                            .draggable(true)
                            .anchor(0.5f, 0.8f)
            );
        }
        blueMarker.setPosition(new LatLng(latitude, longitude));
    }

    /**
     * Needs aMap, centerLocationImage and poiAdapter, so it runs after initView, getMap and
     * initAdapter.
     */
    private void initData() {
        poiItems = new ArrayList<>();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoBottomMargin(-100);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(false);
        bounceAnimator = ObjectAnimator.ofFloat(centerLocationImage, "translationY", 0, -80, 0).setDuration(800);
        gson = new Gson();
        setupListeners();
    }



    /**
     * Finds the views, builds the toolbar with back and confirm actions, and wires the confirm
     * button that returns the result.
     */
    private void initView() {

        toolbar = findViewById(com.garneren.lib.nearby.R.id.nearby_title_bar);
        searchLayout = findViewById(com.garneren.lib.nearby.R.id.et_search);
        mapView = findViewById(com.garneren.lib.nearby.R.id.mapview);
        guideline = findViewById(com.garneren.lib.nearby.R.id.guideline5);
        recyclerView = findViewById(com.garneren.lib.nearby.R.id.recyclerview);
        locationButton = findViewById(com.garneren.lib.nearby.R.id.iv_location);
        guidelineView = findViewById(com.garneren.lib.nearby.R.id.guideline);
        centerLocationImage = findViewById(com.garneren.lib.nearby.R.id.iv_center_location);
        container = findViewById(com.garneren.lib.nearby.R.id.container);
        toolbar.setTitle("位置");
        backButton = toolbar.addBackButton();
        confirmText = toolbar.addEndText("确定");
        confirmText.setTextColor(Color.BLACK);
        toolbar.setBackgroundColor(Color.WHITE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, title and address stay empty strings, yet RESULT_OK is still
                // returned.
                PoiItem item;
                String title = "";
                String address = "";
                if (poiItems != null && poiItems.size() > 0 && poiAdapter != null) {
                    // The adapter position is clamped into range: for 5 items a position of 7
                    // becomes 4, and -1 becomes 0.
                    int position = poiAdapter.getSelectedPosition();
                    if (position < 0) {
                        position = 0;
                    } else if (position >= poiItems.size()) {
                        position = poiItems.size() - 1;
                    }
                    item = poiItems.get(position);
                    String fullPoiInfo = "发送：" + item.getTitle() + "  " + item.getSnippet() + "  纬度：" + item.getLatLonPoint().getLatitude() + " 城市: " + item.getCityName() + item
                            .getProvinceName() + " 经度：" + item.getLatLonPoint().getLongitude();
                    title = item.getTitle();
                    // A snippet that already contains the province name is used as the full
                    // address; otherwise province, city, district and snippet are joined, e.g.
                    // province "P", city "C", district "D", snippet "S" gives "PCDS".
                    if(!TextUtils.isEmpty(item.getSnippet()) && item.getSnippet().contains(item.getProvinceName())){
                        address = item.getSnippet();
                    }else{
                        address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
                    }
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("address", address);
                intent.putExtra(LOCATION_DATA, bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        toolbar.setDividerVisible(false);


    }

    /**
     * Created once with the default anchor; later calls move it and make it visible again, since
     * other handlers hide it.
     */
    private void updateRedMarker(double latitude, double longitude) {
        if (redMarker == null) {
            redMarker = aMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    com.garneren.lib.nearby.R.drawable.emergency_ic_location_red)))
                            .draggable(true)
            );
        }

        redMarker.setPosition(new LatLng(latitude, longitude));
        if (!redMarker.isVisible()) {
            redMarker.setVisible(true);
        }
    }

    /**
     * Each call makes a new geocoder and asks for the address within 3000 m of the point, with
     * AMap coordinates; the result arrives in geocodeListener.
     */
    private void regeocodeLocation(double latitude, double longitude) {
        MapSearches.Geocoder geocoderSearch = MapSearches.newGeocodeSearch(LocationActivity.this);
        LatLonPoint llp = new LatLonPoint(latitude, longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(llp, 3000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        geocoderSearch.setOnGeocodeSearchListener(geocodeListener);
    }

    /**
     * Does not restart a running bounce, so quick successive camera stops do not stack animations.
     */
    private void startBounceAnimation() {
        if (bounceAnimator != null && !bounceAnimator.isRunning()) {
            bounceAnimator.start();
        }
    }

    /**
     * Uses the stored zoom, so moves keep the last user zoom, and does nothing before the map
     * exists.
     */
    private void moveCamera(double latitude, double longitude) {
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Wires every callback that mutates the shared state. It must run after initView and
     * initAdapter, since it uses poiAdapter, recyclerView and container.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only camera moves counted as user-driven record the zoom, hide the red marker,
                // reverse-geocode the new centre and bounce the pin.
                if (cameraPosition != null && cameraUserMoved) {
                    locationButton.setImageResource(com.garneren.lib.nearby.R.drawable.emergency_ic_location_gps_black);
                    zoom = cameraPosition.zoom;
                    if (redMarker != null) {
                        redMarker.setVisible(false);
                    }
                    regeocodeLocation(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    startBounceAnimation();
                }
                // After a programmatic move, the first finish event is skipped and the flag is set
                // again. For example, onLocationSuccess clears it, its animation ends without a
                // geocode and the flag turns true, so the user's next drag geocodes.
                if (!cameraUserMoved) {
                    cameraUserMoved = true;
                }

            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map counts as user movement, so the next camera finish
                // reverse-geocodes.
                cameraUserMoved = true;
            }
        });
        poiSearchHandler = new PoiSearchHandler();
        geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // On success the list is rebuilt from the regeocoded POIs, and city and
                // coordinates are updated so that load-more pages around the new centre.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null) {
                        selectedPoi = PoiConverter.fromRegeocodeResult(regeocodeResult);
                        city = regeocodeResult.getRegeocodeAddress().getCity();
                        latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                        longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                        if (poiItems != null) {
                            poiItems.clear();
                        }
                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        if (regeocodeResult.getRegeocodeAddress().getPois().isEmpty()) {
                            ToastUtil2.toastMsg("附近无可用地址");
                        }

                        if (selectedPoi != null) {
                            // The address of the map centre goes to index 0, which is the row
                            // confirm falls back to.
                            poiItems.add(0, selectedPoi);
                        }
                        poiAdapter.updatePoiItems(poiItems);
                        recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    // Three specific failure codes get their own toast; any other code gets a
                    // generic one.
                    switch (i) {
                        case 1802:
                            ToastUtil2.toastMsg("请检查网络状况是否良好");
                            break;
                        case 1804:
                            ToastUtil2.toastMsg("请检查网络连接是否畅通");
                            break;
                        case 1806:
                            ToastUtil2.toastMsg("请检查网络状况以及网络的稳定性");
                            break;
                        default:
                            ToastUtil2.toastMsg("无法获取位置信息");
                            break;
                    }

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        };
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // The client stops on the first callback, whether it succeeded or failed.
                    stopLocation();
                    // AMap reports success with error code 0; any other code is shown through
                    // Locator.getErrorMessage.
                    if (aMapLocation.getErrorCode() == 0) {
                        currentLocation = aMapLocation;
                        city = aMapLocation.getCity();
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        onLocationSuccess();
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                        ToastUtil2.toastMsg("定位失败," + Locator.getErrorMessage(aMapLocation.getErrorCode()));
                    }
                }
            }
        };
        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only taps on this child view select a row.
                if (view.getId() == com.garneren.lib.nearby.R.id.linearLayout2) {
                    try {
                        poiAdapter.setSelectedPosition(i);
                        // Stops the camera move below from reverse-geocoding, which would
                        // otherwise replace the list and lose the selection.
                        cameraUserMoved = false;
                        locationButton.setImageResource(com.garneren.lib.nearby.R.drawable.emergency_ic_location_gps_black);
                        moveCamera(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude());
                        updateRedMarker(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        poiAdapter.setEnableLoadMore(true);
        poiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages around the stored centre; searchPoi increments pageNum itself because
                // isNewSearch is false.
                searchPoi(false, "", city, new LatLonPoint(latitude, longitude));
            }
        }, recyclerView);
        locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The green icon shows that locating is in progress; success, fallback or a
                    // user drag set it back to black.
                    locationButton.setImageResource(com.garneren.lib.nearby.R.drawable.emergency_ic_location_gps_green);
                    if (null != redMarker) {
                        redMarker.setVisible(false);
                    }
                    // Runs the whole permission flow again, which may start the location client.
                    requestLocationPermission();
                }

        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationActivity.this, PoiSearchActivity.class);
                // currentLocation may be null if no fix has arrived.
                intent.putExtra("location_info", currentLocation);
                startActivityForResult(intent, searchRequestCode);
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling up to the top of the list while isOpen is true calls open(), which
                // moves the guideline back to 60%.
                if (dy < 0 && isOpen && !recyclerView.canScrollVertically(-1)) {
                    open();
                }
            }
        });

        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated percent into the shared ConstraintSet and applies
                // it to container.
                constraintSet.setGuidelinePercent(com.garneren.lib.nearby.R.id.guideline5, (float) animation.getAnimatedValue());
                constraintSet.applyTo(container);
            }
        });
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                constraintSet.setGuidelinePercent(com.garneren.lib.nearby.R.id.guideline5, (float) animation.getAnimatedValue());
                constraintSet.applyTo(container);
            }
        });
        // Copies container's existing constraints into constraintSet before any animation, so
        // applying it changes only the guideline.
        constraintSet.clone(container);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Always returns false so the RecyclerView still scrolls normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentTouchY = event.getRawY();
                        touchDeltaY = currentTouchY - lastTouchY;
                        // the first move event after a gesture starts only resets the reference point
                        if (touchCounter >= 1) {
                            lastTouchY = currentTouchY;
                            touchCounter--;
                            return false;
                        }
                        // Moves smaller than the system edge slop are ignored, and the reference
                        // point is kept.
                        if (Math.abs(touchDeltaY) < ViewConfiguration.get(LocationActivity.this).getScaledEdgeSlop()) {
                            return false;
                        }
                        // An upward finger move (negative delta) calls close() when isOpen is
                        // false; a downward move calls open() when isOpen is true and the list is
                        // at its top. For example, 500 → 460 gives a delta of -40, so close() runs
                        // once that is past the slop.
                        if (touchDeltaY < 0 && !isOpen) {
                            close();
                            // Re-arms the reset, so the next move event only sets a new reference
                            // point.
                            touchCounter = 1;
                        } else if (touchDeltaY > 0 && isOpen && !recyclerView.canScrollVertically(-1)) {
                            open();
                            touchCounter = 1;
                        }
                        lastTouchY = currentTouchY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Prepares for the next gesture by re-arming the first-move reset.
                        touchCounter = 1;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing while either animator runs, so the guideline is never driven by both; isOpen
     * changes as the animation starts, not when it ends.
     */
    private void close(){
        if (!closeAnimator.isRunning() && !openAnimator.isRunning()) {
            closeAnimator.start();
            isOpen = true;
        }
    }

    /**
     * Same guard as close(), with the direction and the flag reversed.
     */
    private void open(){
        if (!openAnimator.isRunning() && !closeAnimator.isRunning()) {
            openAnimator.start();
            isOpen = false;
        }
    }

    /**
     * Starts empty; rows arrive later through updatePoiItems from the search and geocode
     * callbacks.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new AddressInfoAdapter(LocationActivity.this, new ArrayList<>());
        recyclerView.setAdapter(poiAdapter);
    }

    /**
     * Completes the request deferred while the user was on a settings screen; the flag is cleared
     * first so it runs once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (needLocationOnStart) {
            needLocationOnStart = false;
            requestLocationPermission();
        }
    }

    /**
     * The map view needs each activity lifecycle call forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    /**
     * Stops locating, detaches the POI listener so a late result does not reach the handler, and
     * releases the location client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        mapView.onDestroy();
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
            poiSearch = null;
        }
        if (null != gson) {
            gson = null;
        }
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Searches 20 items per page inside a 20 km radius around searchCenter, sorted by distance. A
     * new search resets pageNum to 1, and load-more increments it: with pageCount 3 and pageNum 3,
     * the next load-more makes pageNum 4, which exceeds 3, so it ends paging without a request.
     */
    private void searchPoi(boolean isNewSearch, String keyWords, String city, LatLonPoint searchCenter) {
        String type = "商务住宅|交通设施服务|风景名胜|地名地址信息";
        //keyWords表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域
        poiQuery = new PoiSearch.Query(keyWords, type, city);
        poiQuery.setPageSize(20);
        if (isNewSearch) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        if (!isNewSearch && pageNum > pageCount) {
            poiAdapter.loadMoreEnd();
            return;
        }
        poiQuery.setPageNum(pageNum);
        poiSearch = MapSearches.newPoiSearch(LocationActivity.this, poiQuery);
        // The single handler's flag is overwritten, which also affects any response still pending
        // from an earlier search.
        poiSearchHandler.setRefresh(isNewSearch);
        poiSearch.setOnPoiSearchListener(poiSearchHandler);
        if (searchCenter != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 20000, true));//设置搜索区域为以searchCenter为圆心，其周围20000米范围
        }
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * Only data and the request code are checked, not resultCode. The chosen PoiItem becomes
     * selectedPoi, even when it is null, and a new search and camera move centre on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && searchRequestCode == requestCode) {
            selectedPoi = (PoiItem) data.getParcelableExtra(SEARCH_INFO);
            try {
                if (selectedPoi != null) {
                    // Keeps the camera move below from reverse-geocoding and replacing the search
                    // results.
                    cameraUserMoved = false;
                    city = selectedPoi.getCityName();
                    latitude = selectedPoi.getLatLonPoint().getLatitude();
                    longitude = selectedPoi.getLatLonPoint().getLongitude();
                    searchPoi(true, "", selectedPoi.getCityName(), selectedPoi.getLatLonPoint());
                    moveCamera(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void getExtraData() {

    }

    /**
     * A single instance handles every POI response; isRefresh chooses between replacing the list
     * and appending a page.
     */
    class PoiSearchHandler implements PoiSearch.OnPoiSearchListener {
        private boolean isRefresh;

        void setRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onPoiSearched(PoiResult result, int i) {
            if (i == AMapException.CODE_AMAP_SUCCESS) {//搜索POI的结果
                    if (result != null && result.getQuery() != null) {//搜索poi的结果
                        // Stored so searchPoi can stop load-more once pageNum passes it.
                        pageCount = result.getPageCount();
                        if (isRefresh && poiItems != null) {
                            poiItems.clear();
                            // selectedPoi heads the list only when it has a snippet and a
                            // province, which confirm uses to build the address.
                            if (selectedPoi != null && !TextUtils.isEmpty(selectedPoi.getSnippet()) &&
                                    !TextUtils.isEmpty(selectedPoi.getProvinceName())) {
                                poiItems.add(0, selectedPoi);
                            }
                        }
                        if (poiItems != null) {
                            poiItems.addAll(result.getPois());
                        }

                        // Fewer than the page size of 20 means this was the last page.
                        if (result.getPois().size() < 20) {
                            poiAdapter.loadMoreEnd();
                        } else {
                            poiAdapter.loadMoreComplete();
                        }
                        if (poiAdapter != null) {
                            poiAdapter.updatePoiItems(poiItems);
                            if (isRefresh) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }
            } else {
                // A failed load-more undoes the increment so a retry asks for the same page; a
                // failed first page changes nothing.
                if (pageNum > 1) {
                    pageNum--;
                    poiAdapter.loadMoreFail();
                }

            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }
}
