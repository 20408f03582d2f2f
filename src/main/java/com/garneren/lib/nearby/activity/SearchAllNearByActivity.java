/*
 * Shows nearby points of interest by category on an AMap map, with a tabbed list in a bottom
 * sheet. onCreate builds the category arrays from the defaults or from a comma-joined list cached
 * in preferences, and picks the starting tab from intent extras. It then wires up the map, list
 * and sheet and requests the location. Once located, an asynchronous POI search around that point
 * reports to onPoiSearched, which redraws the markers and replaces the list rows. Selecting a tab
 * reruns the search, tapping a marker swaps the sheet for a detail bar, and back closes that bar.
 * Location attempts blocked on GPS or permission settings are queued and replayed in onStart or
 * onRestart, and a background fetch refreshes the cached category list for later launches.
 */
package com.garneren.lib.nearby.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.collection.event.HideEvent;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.NearbyAdapter;
import com.garneren.lib.nearby.map.MapHelper;
import com.garneren.lib.nearby.map.MapSearches;
import com.garneren.lib.nearby.net.NearbyRepository;
import com.garneren.lib.nearby.utils.RomUtils;
import com.garneren.lib.nearby.utils.RouteFormatter;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.nearby.widget.BottomSheetBehavior;
import com.garneren.lib.nearby.widget.tablayout.TabLayout;
import com.garneren.lib.widget.toolbar.PascToolbar;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registered under this router path so other modules can open it by path; the "typeIndex" and
 * "index" string extras choose the starting tab.
 */
@Route(path = "/map/map/main")
public class SearchAllNearByActivity extends BaseLoadingActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Most recent query and search object; both are replaced each time a new search starts.
     */
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    /**
     * Current location, null until the first location fix; while it is null, tab selection records
     * the category but does not search.
     */
    private LatLonPoint centerPoint;
    private NearbyAdapter poiAdapter;

    private String subTitle;

    TextureMapView mapView;
    AMap aMap;

    PascToolbar titleBar;
    private ImageButton navigationButton;

    TabLayout tabLayout;
    View tabDivider;
    RecyclerView recyclerView;

    View locationDetailBar;
    TextView addressView;
    TextView navigationGoButton;
    TextView telView;
    TextView detailTitleView;
    ImageView arrowView;

    LinearLayout bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    FrameLayout lookLocationListBar;

    private String title;
    private String source;
    private String searchKeyword;

    public AMapLocationClientOption locOption;

    /**
     * Default labels, used when no cached list exists; their order matches the codes handled by
     * the switch in initSelectedIndex.
     */
    private String[] poiNames = {"\u533b\u9662/\u8bca\u6240", "\u6d3e\u51fa\u6240", "\u505c\u8f66\u573a", "\u94f6\u884c",
            "\u52a0\u6cb9\u7ad9", "\u8d85\u5e02", "\u5395\u6240", "\u6d17\u8f66", "\u7167\u76f8\u9986"};

    /**
     * Label of the active category that is passed to the detail and navigation screens; it is
     * taken from the selected tab's text.
     */
    private String poiCategoryTitle;


    private String[] poiTypeCodes = {"hospital", "local", "parking", "bank", "gas_station", "supermarket", "lavatory", "washing", "photo_studio"};

    // Tab labels, search keywords, titles, subtitles and category names all share the category list
    private String[] tabNames = poiNames;
    private String[] searchKeywords = poiNames;
    private String[] titles = poiNames;

    private String[] subTitles = poiNames;
    private String[] categoryNames = poiNames;

    /**
     * Index into the label arrays of the tab selected at startup; it stays 0 when no extra matches
     * a label.
     */
    private int selectedIndex = 0;

    /**
     * Marker currently drawn with the selected icon, kept so the next tap can restore its
     * unselected icon.
     */
    private Marker selectedMarker = null;

    private Handler handler;

    /**
     * Compared by identity in the marker click listener to tell the current location marker apart
     * from POI markers; it is rebuilt every time that marker is added.
     */
    private PoiItem currentLocationItem;
    // Location requests postponed until the user returns from the GPS settings screen
    private LinkedList<Runnable> pendingGpsTasks = new LinkedList<>();
    // Location requests postponed until the user returns from the permission settings screen
    private LinkedList<Runnable> pendingPermissionTasks = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_activity_search_all_near_by);

        mapView = findViewById(R.id.nearby_map_view);
        tabLayout = findViewById(R.id.nearby_poi_class_tab_layout);
        tabDivider = findViewById(R.id.nearby_tab_layout_below_divider);
        recyclerView = findViewById(R.id.nearby_map_list_recycler_view);
        bottomSheet = findViewById(R.id.nearby_bottom_sheet);
        titleBar = findViewById(R.id.nearby_title_bar);
        lookLocationListBar = findViewById(R.id.nearby_look_location_list_bar);
        locationDetailBar = findViewById(R.id.nearby_location_detail_bar);
        addressView = findViewById(R.id.nearby_tv_item_address);
        navigationGoButton = findViewById(R.id.nearby_go_navigation_button);
        telView = findViewById(R.id.nearby_tv_item_tel);
        detailTitleView = findViewById(R.id.nearby_tv_item_title);
        arrowView = findViewById(R.id.nearby_arrow);
        tipTextView = findViewById(R.id.nearby_list_item_title);

        lookLocationListBar.setVisibility(View.GONE);

        handler = new Handler();

        // The map view needs this lifecycle call before initMap calls getMap; the lifecycle
        // overrides below forward the other calls the same way.
        mapView.onCreate(savedInstanceState);

        // Reads the cached comma-joined list written by saveNames below; for example "a,b,c"
        // splits into three tabs. An empty value keeps the defaults.
        String names = (String) SpUtil.getInstance().getValue("nearby_poi_info_list", "");

        if(!TextUtils.isEmpty(names)){
            String[] splits = names.split(",");
            poiNames = splits;
            tabNames = splits;
            searchKeywords = splits;
            titles = splits;
            subTitles = splits;
            categoryNames = splits;

        }

        // Must run after the arrays are replaced, because it searches poiNames, and before the
        // arrays are indexed just below.
        initSelectedIndex();

        title = titles[selectedIndex];
        initTabs();

        subTitle = subTitles[selectedIndex];
        searchKeyword = searchKeywords[selectedIndex];
        poiCategoryTitle = categoryNames[selectedIndex];

        initMap();
        initList();
        initBottomSheet();

        titleBar.setTitle(title);
        // The back button goes through onBackPressed, so it closes the detail bar or restores the
        // sheet before it leaves the screen.
        navigationButton = titleBar.addBackButton();
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setDividerVisible(false);

        navigationGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the POI that showPoiDetail stored as this button's tag; the tag stays null
                // until a POI has been shown in the detail bar.
                PoiItem item = (PoiItem) navigationGoButton.getTag();
                Map<String, String> model = new HashMap<>();
                model.put(poiCategoryTitle, item.getTitle());
                NavigationActivity.start(SearchAllNearByActivity.this, centerPoint, item.getLatLonPoint(), city, item.getTitle(), source, poiCategoryTitle);
            }
        });

        String tip = String.format(getString(R.string.nearby_tab_bottom_sheet_tips), title);
        tipTextView.setText(tip);

        // The location callback runs the first search, so the list stays empty until a fix
        // arrives.
        requestLocation();
        // Fetches the category list in the background. The result only updates poiNames and the
        // preference cache, so the tabs built above change only when a later onCreate reads the
        // cache.
        disposables.add(NearbyRepository.fetchNearbyList().map(new Function<List<String>, String[]>() {
            @Override
            public String[] apply(List<String> keys) throws Exception {
                return toStringArray(keys);
            }

            public String[] toStringArray(List<String> list) throws Exception {
                // A null list becomes an empty array, which saveNames ignores, so the existing
                // cache is left untouched.
                String[] array = new String[]{};
                if (list != null) {
                    array = new String[list.size()];
                    list.toArray(array);
                }
                return array;
            }
        }).subscribe(new Consumer<String[]>() {
            @Override
            public void accept(String[] strings) throws Exception {
                saveNames(strings);
            }

            public void saveNames(String[] categories) throws Exception {
                if (categories == null || categories.length <= 0) {
                    return;
                }

                poiNames = categories;

                // Joins the labels with commas and no trailing separator, so [x, y, z] becomes
                // "x,y,z", the same form that onCreate splits.
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < categories.length; i++) {
                    if (i == categories.length - 1) {
                        builder.append(categories[i]);
                    } else {
                        builder.append(categories[i]);
                        builder.append(",");
                    }
                }

                SpUtil.getInstance().putValue("nearby_poi_info_list", builder.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged, and the previous cache stays in place.
                Log.e("SearchAllNearByActivity", "accept: throwable -> " + throwable.getMessage());
            }
        }));
    }

    /**
     * Picks the tab in two steps. A "typeIndex" extra is matched as a prefix of a label, and then
     * an "index" code is mapped through the switch to a default label and matched the same way. A
     * match from the second step overrides the first, and with no extras or no match index 0 is
     * kept.
     */
    private void initSelectedIndex() {
        Bundle bundle = getIntent().getExtras();
        selectedIndex = 0;
        if (bundle != null) {
            String typeIndex = bundle.getString("typeIndex", "");
            if (!TextUtils.isEmpty(typeIndex)) {
                for (int i = 0; i < poiNames.length; i++) {
                    // Prefix match, so when several labels start with the given text, the first
                    // one wins.
                    if (poiNames[i].startsWith(typeIndex)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            String index = bundle.getString("index", "");
            if (TextUtils.isEmpty(index)) {
                return;
            }
            // When the labels come from the cache, a code finds a tab only if some cached label
            // starts with the mapped default text; otherwise the earlier choice stands.
            String category = "";
            switch (index) {
                case "hospital":
                    category = "\u533b\u9662/\u8bca\u6240";
                    break;
                case "local":
                    category = "\u6d3e\u51fa\u6240";
                    break;
                case "parking":
                    category = "\u505c\u8f66\u573a";
                    break;
                case "bank":
                    category = "\u94f6\u884c";
                    break;
                case "gas_station":
                    category = "\u52a0\u6cb9\u7ad9";
                    break;
                case "supermarket":
                    category = "\u8d85\u5e02";
                    break;
                case "lavatory":
                    category = "\u5395\u6240";
                    break;
                case "washing":
                    category = "\u6d17\u8f66";
                    break;
                case "photo_studio":
                    category = "\u7167\u76f8\u9986";
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(category)) {
                return;
            }
            for (int i = 0; i < poiNames.length; i++) {
                if (poiNames[i].startsWith(category)) {
                    selectedIndex = i;
                    break;
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Replays location attempts queued while the GPS settings screen was open. push puts each
        // task at the head and remove takes from the head, so the most recently queued task runs
        // first; posting defers each task until onStart has returned.
        while (pendingGpsTasks.size() > 0) {
            Runnable task = pendingGpsTasks.remove();
            handler.post(task);
        }
    }

    private void initMap() {
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker added here carries its PoiItem as the marker object. A marker
                // without one returns false, which leaves the click to the map's default handling.
                PoiItem poiItem = (PoiItem) marker.getObject();
                if (poiItem == null) {
                    return false;
                }
                // Tapping the current location marker returns to the list
                if (poiItem == currentLocationItem) {
                    locationDetailBar.setVisibility(View.INVISIBLE);
                    bottomSheet.setVisibility(View.VISIBLE);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteFormatter.toLatLng(poiItem.getLatLonPoint()), 16));
                    return true;
                }
                // Restores the previous marker's icon before highlighting the new one, so at most
                // one marker shows the selected icon.
                if (selectedMarker != null) {
                    selectedMarker.setIcon(
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_target_location_unselected));
                }
                selectedMarker = marker;
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_target_location_selected));
                showPoiDetail(poiItem);
                return true;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Fixed starting view shown once the map loads and before any location arrives;
                // later searches move the camera away from it.
                LatLng latlngCalculate = new LatLng(22.61667, 114.06667);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlngCalculate, 16));
            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-100);
    }

    private void initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The states are the custom behavior's integer constants. The list bar toggles between 3
        // and 5, and the callback below mirrors those two states in the arrow rotation and the
        // bar's visibility.
        bottomSheetBehavior.setState(3);
        lookLocationListBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetBehavior.getState() != 3) {
                    bottomSheetBehavior.setState(3);
                } else {
                    bottomSheetBehavior.setState(5);
                }
            }
        });
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == 3) {
                    arrowView.animate().rotation(0).setDuration(200).start();
                    lookLocationListBar.setVisibility(View.GONE);
                    refreshSheet();
                } else if (newState == 5) {
                    arrowView.animate().rotation(180).setDuration(200).start();
                    lookLocationListBar.setVisibility(View.VISIBLE);
                    refreshSheet();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // Sizing is deferred twice, first until the decor view runs its queue and then once more
        // through handler, so the heights read below come from laid-out views rather than zero.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                        // Sheet height is the map height minus the title bar plus one list-bar
                        // height; for example 1600 - 150 + 120 = 1570 px.
                        layoutParams.height = mapView.getHeight()
                                - titleBar.getHeight() + getResources().getDimensionPixelSize(R.dimen.view_map_list_bar_height);
                        bottomSheet.setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams layoutParams1 = recyclerView.getLayoutParams();
                        // On this ROM the status bar height is subtracted twice from the list
                        // height; on other devices it is subtracted once.
                        if (RomUtils.isEMUI3_1()) {
                            layoutParams1.height = ScreenUtils.getScreenHeight() - titleBar.getHeight() - tabLayout.getHeight() - ScreenUtils.getStatusBarHeight(SearchAllNearByActivity.this) - ScreenUtils.getStatusBarHeight(SearchAllNearByActivity.this);
                        } else {
                            layoutParams1.height = ScreenUtils.getScreenHeight() - titleBar.getHeight() - tabLayout.getHeight() - ScreenUtils.getStatusBarHeight(SearchAllNearByActivity.this);
                        }

                        recyclerView.setLayoutParams(layoutParams1);
                    }
                });
            }
        });

        // Selects the starting tab once after the first layout pass and then unregisters, so later
        // layout passes leave the user's choice alone.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.selectTab(tabLayout.getTabAt(selectedIndex));
                tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void initTabs() {
        tabLayout.setTabMode(0);
        boolean isSelected = false;
        // Each tab's tag holds its index, which the listener uses to read the parallel label
        // arrays; addTab's flag marks the startup tab as selected.
        for (int i = 0; i < tabNames.length; i++) {
            isSelected = i == selectedIndex;
            TabLayout.Tab tab = tabLayout.newTab()
                    .setText(tabNames[i]).setTag(i);
            tabLayout.addTab(tab, isSelected);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = (int) tab.getTag();
                searchKeyword = searchKeywords[index];
                subTitle = subTitles[index];
                title = titles[index];
                titleBar.setTitle(title);
                String tip = String.format(getString(R.string.nearby_tab_bottom_sheet_tips), title);
                tipTextView.setText(tip);

                // Before the first fix there is no center, so only the category label is stored.
                // The location callback later searches with the searchKeyword set above, so the
                // chosen tab still gets its results.
                if (centerPoint == null) {
                    if (tab.getText() != null) {
                        poiCategoryTitle = tab.getText().toString();
                    }
                    return;
                }
                // Tab searches ask for up to 50 results from page 0, while the first search after
                // locating asks for 30.
                poiQuery = new PoiSearch.Query(searchKeyword, "", cityCode);

                poiQuery.setPageNum(0);
                poiQuery.setPageSize(50);
                poiSearch = MapSearches.newPoiSearch(SearchAllNearByActivity.this, poiQuery);
                poiSearch.setOnPoiSearchListener(SearchAllNearByActivity.this);
                // Search within 20 km of the current location
                poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 20000));
                // The search starts even without a network connection. The check below only
                // chooses between a loading dialog and an offline toast, and onPoiSearched closes
                // the dialog.
                poiSearch.searchPOIAsyn();
                if (NetworkUtil.isNetworkAvailable()) {
                    showLoading("\u641c\u7d22\u4e2d");
                } else {
                    ToastUtil2.toastResString(R.string.network_unavailable);
                }

                if (tab.getText() != null) {
                    poiCategoryTitle = tab.getText().toString();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private TextView tipTextView;

    /**
     * Builds a locate-and-search task and acts on the status from prepareLocator. The task runs
     * now, is queued for onStart after the GPS settings screen, is queued for onRestart after the
     * permission settings screen, or the screen closes when permission is refused or the dialog is
     * cancelled.
     */
    private void requestLocation() {
        Runnable locateTask = new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil2.toastResString(R.string.network_unavailable);
                    return;
                }
                showLoading("\u641c\u7d22\u4e2d");

                // Each emitted location reruns the search. The subscription is kept in disposables
                // so that onDestroy stops it.
                DisposableSubscriber<AMapLocation> observer = Locator.locate(SearchAllNearByActivity.this, true).subscribeWith(new DisposableSubscriber<AMapLocation>() {
                    @Override
                    public void onNext(AMapLocation aMapLocation) {
                        onLocated(aMapLocation);
                    }

                    public void onLocated(AMapLocation aMapLocation) {

                        centerPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        // The city code scopes the query and the city is passed on to navigation;
                        // both stay null until the first fix.
                        cityCode = aMapLocation.getCityCode();
                        city = aMapLocation.getCity();
                        poiQuery = new PoiSearch.Query(searchKeyword, "", cityCode);

                        poiQuery.setPageNum(0);
                        poiQuery.setPageSize(30);
                        poiSearch = MapSearches.newPoiSearch(SearchAllNearByActivity.this, poiQuery);
                        poiSearch.setOnPoiSearchListener(SearchAllNearByActivity.this);
                        // Search within 20 km of the current location
                        poiSearch.setBound(new PoiSearch.SearchBound(centerPoint, 20000));
                        poiSearch.searchPOIAsyn();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A location error closes the loading dialog, and no search runs.
                        Log.e("SearchAllNearByActivity", "onError: throwable " + e);
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("SearchAllNearByActivity", "onComplete: ");
                    }
                });
                disposables.add(observer);
            }
        };

        disposables.add(MapHelper.prepareLocator(this).subscribe(new Consumer<Locator.PrepareStatus>() {
            @Override
            public void accept(Locator.PrepareStatus prepareStatus) throws Exception {
                handlePrepareStatus(prepareStatus);
            }

            public void handlePrepareStatus(Locator.PrepareStatus prepareStatus) throws Exception {
                switch (prepareStatus) {
                    case PERMISSION_GRANTED:
                        runOnUiThread(locateTask);
                        break;
                    case OPEN_GPS_SETTING:
                        pendingGpsTasks.push(locateTask);
                        break;
                    case OPEN_PERMISSION_SETTING:
                        pendingPermissionTasks.push(locateTask);
                        break;
                    case PERMISSION_NOT_GRANTED:
                    case CANCEL_DIALOG:
                        showLocationPermissionDenied();
                        break;
                }
            }
        }));

    }

    /**
     * Reached on each refused or cancelled location path; the toast is followed by finishing the
     * activity.
     */
    private void showLocationPermissionDenied() {
        ToastUtil2.toastMsg("\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650 \u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd");
        finish();
    }

    private String city;
    private String cityCode;
    private PoiResult poiResult;

    /**
     * Uses centerPoint, so it runs only after a location fix. A fresh PoiItem is built on each
     * call because aMap.clear removes the previous marker, and the click listener needs the new
     * instance to recognize this marker.
     */
    private void addCurrentLocationMarker() {

        LatLng latLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchored at the bottom centre, so the tip of the icon sits on the coordinate.
        markerOptions.anchor(0.5f, 1f);
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.
                fromResource(R.drawable.nearby_ic_current_location));
        Marker current = aMap.addMarker(markerOptions);
        currentLocationItem = new PoiItem("current", centerPoint, "\u76ee\u524d\u4f60\u6240\u5728\u7684\u4f4d\u7f6e", "\u5f53\u524d\u4f4d\u7f6e");
        currentLocationItem.setDistance(0);
        currentLocationItem.setTel("\u65e0");
        current.setObject(currentLocationItem);

        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

    }

    private void addPoiMarkers(PoiResult poiResult) {


        // The bounds grow to include every POI, and then the camera fits them with 30 px of
        // padding. builder.build needs at least one point, which holds here because a result is
        // stored and drawn only when its list is non-empty.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PoiItem poiItem : poiResult.getPois()) {
            LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            Marker marker = addMarker(latLng);
            marker.setObject(poiItem);
            builder.include(latLng);
        }

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
    }

    private Marker addMarker(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 1f);
        markerOptions.position(latLng);
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.
                fromResource(R.drawable.ic_target_location_unselected));
        return aMap.addMarker(markerOptions);
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new NearbyAdapter(this, new ArrayList<PoiItem>());
        recyclerView.setAdapter(poiAdapter);
        poiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Two child views in each row respond to clicks: the middle area opens the detail
                // screen and the near-location view opens navigation. Both pass centerPoint as the
                // origin.
                if (view.getId() == R.id.nearby_rl_middle) {
                    PoiDetailActivity.start(SearchAllNearByActivity.this, centerPoint, poiAdapter.getItem(position), position, subTitle, poiCategoryTitle, "0302\u9644\u8fd1\u751f\u6d3b");
                    return;
                }
                if (view.getId() == R.id.nearby_tv_near_loc) {
                    PoiItem item = poiAdapter.getItem(position);
                    if (item != null) {
                        NavigationActivity.start(SearchAllNearByActivity.this, centerPoint, item.getLatLonPoint(), item.getCityName(), item.getTitle(), "", poiCategoryTitle);
                    }
                    return;
                }
            }
        });

        // Adds a fixed 50 dp footer view after the last row.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50));
        View footView = View.inflate(this, R.layout.item_foot_view, null);
        footView.setLayoutParams(layoutParams);
        poiAdapter.addFooterView(footView);
    }

    private void refreshSheet() {

    }

    private void showPoiDetail(PoiItem poiItem) {
        // Swaps the sheet for the detail bar before the null check, so even a null item makes
        // isDetailShowing true, and back then goes through hideDetail.
        locationDetailBar.setVisibility(View.VISIBLE);
        bottomSheet.setVisibility(View.INVISIBLE);
        if (poiItem == null) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");


        // Distances over 1000 m are shown in kilometres with one decimal, others in whole metres:
        // 1500 gives "1.5km", 1000 gives "1000m" and 800 gives "800m".
        String formattedDistance = poiItem.getDistance() > 1000
                ? decimalFormat.format(poiItem.getDistance() * 1f / 1000) + "km"
                : poiItem.getDistance() + "m";


        addressView.setText(formattedDistance + " | " + poiItem.getSnippet());

        telView.setText(!TextUtils.isEmpty(poiItem.getTel()) ? poiItem.getTel() : "\u6682\u65e0");
        detailTitleView.setText(poiItem.getTitle());
        // Stores the POI for the navigation button listener set up in onCreate.
        navigationGoButton.setTag(poiItem);

        LatLng current = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(current, 16));

    }


    /**
     * Rebuilds the map from the stored result. clear removes every marker, so the POI markers and
     * the current location marker are added again before the camera recentres on the location.
     */
    private void hideDetail() {
        locationDetailBar.setVisibility(View.INVISIBLE);
        bottomSheet.setVisibility(View.VISIBLE);
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.
                    fromResource(R.drawable.ic_target_location_unselected));
        }


        aMap.clear();
        if (poiResult != null) {
            addPoiMarkers(poiResult);
        }
        addCurrentLocationMarker();
        LatLng latLng = new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude());

        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the map view, as the map view requires.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Disposing stops location updates and the category fetch. Removing handler callbacks
        // drops queued sizing work and any replayed location tasks.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPoiSearched(final PoiResult poiResult, int i) {
        // Drops results whose query text differs from the current keyword, so a slow search for an
        // earlier tab cannot overwrite the rows of the newly selected tab.
        if (poiResult != null && poiResult.getQuery() != null && !TextUtils.equals(poiResult.getQuery().getQueryString(), searchKeyword)) {
            return;
        }
        dismissLoading();
        // 1000 is treated as success. Only a non-empty result changes the map and the list, so an
        // empty result keeps the previous markers and rows.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                aMap.clear();
                addCurrentLocationMarker();
                // Kept so that hideDetail can redraw the POI markers after clearing the map.
                SearchAllNearByActivity.this.poiResult = poiResult;
                addPoiMarkers(poiResult);
                poiAdapter.getData().clear();
                poiAdapter.getData().addAll(poiResult.getPois());
                poiAdapter.notifyDataSetChanged();
                Log.d("onPoiSearched", "poi size:" + poiResult.getPois().size());
                dismissLoading();
                // Announces a completed search through EventBus.
                EventBus.getDefault().post(new HideEvent());
            }
        } else if (i == 27) {
            Log.e("onPoiSearched", "network error");
        } else if (i == 32) {
            Log.e("onPoiSearched", "key error");
        } else {
            Log.e("onPoiSearched", "other error");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    private boolean isDetailShowing() {
        // Detail mode is tracked only through the visibility of the detail bar.
        return locationDetailBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        if (isDetailShowing()) {
            hideDetail();
        } else {
            int state = bottomSheetBehavior.getState();
            // In state 4 the sheet is moved to state 3 instead of leaving the screen; any other
            // state leaves.
            if (state == 4) {
                bottomSheetBehavior.setState(3);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays queued location attempts after the user returns from the permission settings
        // screen. Each attempt first rechecks both coarse and fine permission; if either is
        // missing, the screen closes and the rest of the queue is abandoned. Otherwise
        // prepareLocator runs again, and only a granted status posts the task.
        while (pendingPermissionTasks.size() > 0) {
            final Runnable pendingTask = pendingPermissionTasks.remove();
            int coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (coarse != PackageManager.PERMISSION_GRANTED || fine != PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionDenied();
                return;
            }
            disposables.add(MapHelper.prepareLocator(this).subscribe(new Consumer<Locator.PrepareStatus>() {
                @Override
                public void accept(Locator.PrepareStatus prepareStatus) throws Exception {
                    handlePrepareStatus(prepareStatus);
                }

                public void handlePrepareStatus(Locator.PrepareStatus prepareStatus) throws Exception {
                    switch (prepareStatus) {
                        case PERMISSION_GRANTED:
                            handler.post(pendingTask);
                            break;
                        default:
                            showLocationPermissionDenied();
                            break;
                    }
                }
            }));
        }
    }

    /**
     * Created with the instance, so it already exists when onCreate adds subscriptions to it;
     * onDestroy clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
}
