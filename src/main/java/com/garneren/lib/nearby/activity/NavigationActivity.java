/*
 * Shows the travel routes between two points on an AMap map and lets the user hand the trip off to
 * an external map app. Extras from start() are read in onCreate to build fromAndTo. Each bottom
 * tab posts one of four search Runnables on uiHandler, and the matching RouteSearch listener
 * callback clears the map, fills the drive card or bus banner, and draws an overlay. currentType
 * tracks the chosen tab and is sent on to the external app from the dialog opened by the info
 * window's navigation button. The TextureMapView is tied to the activity lifecycle by forwarding
 * each lifecycle call to it.
 */
package com.garneren.lib.nearby.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.google.gson.Gson;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.map.LocationInfo;
import com.garneren.lib.nearby.map.MapSearches;
import com.garneren.lib.nearby.map.overlay.BaseOverlay;
import com.garneren.lib.nearby.map.overlay.DriveRouteOverlay;
import com.garneren.lib.nearby.map.overlay.RideRouteOverlay;
import com.garneren.lib.nearby.map.overlay.RouteOverlay;
import com.garneren.lib.nearby.map.overlay.WalkRouteOverlay;
import com.garneren.lib.nearby.utils.RouteFormatter;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationActivity extends BaseLoadingActivity {

    protected LatLonPoint startPoint;
    protected LatLonPoint endPoint;
    protected String eventMapId;
    /**
     * 公交查询所用的城市名称
     */
    protected String cityName = "常熟";
    protected String toSiteName;
    protected String mEventId;
    protected AMap aMap;

    /**
     * Created in onCreate before any setup method runs, since the dialog, the tabs' info windows
     * and the path cards all inflate through it.
     */
    LayoutInflater layoutInflater;
    TextureMapView mapView;
    ConvenientBanner pathBanner;
    TabLayout bottomTabs;
    RouteSearch routeSearch;
    PascToolbar titleBar;
    private BottomSheetDialog mapAppDialog;
    /**
     * Placeholder tag for the drive card before any result arrives, so clicking the empty card
     * posts a task that does nothing.
     */
    private Runnable noopTask = () -> {
    };
    /**
     * Maps a tab type to the mode word in the second map app's deep link; keys match currentType,
     * so type 2 gives "walking".
     */
    SparseArray<String> travelModes = new SparseArray<>();
    // 0 驾车 1 公交 2 步行 3 骑行
    private int currentType = 0;
    private FrameLayout drivePathContainer;
    private View dividerLine;
    private LocationInfo locationInfo;
    /**
     * One shared instance attached to whichever marker should show the custom info window;
     * getInfoWindow reads its title.
     */
    private MarkerInfo routeMarkerInfo;
    /**
     * Built in onCreate from the intent's points, so every route task must run after onCreate has
     * set it.
     */
    protected RouteSearch.FromAndTo fromAndTo;
    protected Handler uiHandler;
    /**
     * Starts an asynchronous drive search whose result arrives in onDriveRouteSearched. The null
     * check matters because onDestroy sets routeSearch to null while a post may still be pending.
     */
    protected Runnable driveRouteTask = () -> {
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 5,
                                                                            null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        if (routeSearch != null) {
            routeSearch.calculateDriveRouteAsyn(query);
        }
        Map<String, String> argus = new HashMap<>();
        argus.put(eventMapId, toSiteName);
    };
    /**
     * Bus search for cityName; the result is handled by onBusRouteSearched, which fills the
     * swipeable banner.
     */
    private Runnable busRouteTask = () -> {
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, cityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
        if (routeSearch != null) {
            routeSearch.calculateBusRouteAsyn(query);
        }
        Map<String, String> argus = new HashMap<>();
        argus.put(eventMapId, toSiteName);
    };
    /**
     * Riding search; the result is handled by onRideRouteSearched, which draws only the first
     * path.
     */
    private Runnable rideRouteTask = () -> {
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        if (routeSearch != null) {
            routeSearch.calculateRideRouteAsyn(query);
        }
        Map<String, String> argus = new HashMap<>();
        argus.put(eventMapId, toSiteName);
    };
    /**
     * Walking search; the result is handled by onWalkRouteSearched.
     */
    private Runnable walkRouteTask = () -> {
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        if (routeSearch != null) {
            routeSearch.calculateWalkRouteAsyn(query);
        }
        Map<String, String> argus = new HashMap<>();
        argus.put(eventMapId, toSiteName);
    };
    /**
     * Field initializers run in textual order, so the four tasks above must be declared before
     * this array or it would capture nulls. Each type value equals the tab's slot and the
     * travelModes key.
     */
    private final TabItem[] tabItems = new TabItem[]{
            new TabItem(0, "驾车", R.drawable.selector_navigation_drive, driveRouteTask),
            new TabItem(1, "公交", R.drawable.selector_navigation_bus, busRouteTask),
            new TabItem(2, "步行", R.drawable.selector_navigation_walk, walkRouteTask),
            new TabItem(3, "骑行", R.drawable.selector_navigation_bike, rideRouteTask)
    };
    /**
     * Three slots, but only index 0 is filled, in onCreate; the drive callback's loop never goes
     * past index 0.
     */
    private DrivePathHolder[] drivePathHolders = new DrivePathHolder[3];
    private String[] lineNames = new String[]{"线路一", "线路二", "线路三"};
    private String[] sortNames = new String[]{"距离最短", "用时最短", "费用最少"};
    /**
     * Shared click handler that posts the Runnable stored in the clicked view's tag, so every view
     * using it must carry a Runnable tag.
     */
    final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View task) {
            Runnable t = (Runnable) task.getTag();
            uiHandler.post(t);
        }
    };
    /**
     * Index of the bus page last selected in the banner; reset to 0 for each new bus result and
     * read when scrolling stops.
     */
    private int position;
    private TextView titleView;
    private ImageButton backButton;

    /**
     * Packs the route ends, the city, the destination name and two ids under the keys that
     * getExtraData reads back.
     */
    public static void start(Activity activity, LatLonPoint startPoint, LatLonPoint endPoint, String cityName, String toSiteName, String eventId, String mapId) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra("start_point", startPoint).putExtra("end_point", endPoint).putExtra("city_name_key", cityName)
                .putExtra("to_site_key", toSiteName).putExtra("eventId", eventId).putExtra("eventMapId", mapId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        bottomTabs = findViewById(R.id.navigation_bottom_navigation);
        mapView = findViewById(R.id.map_view);
        pathBanner = findViewById(R.id.path_show_pad_bus);
        dividerLine = findViewById(R.id.v_divider_line);
        drivePathContainer = findViewById(R.id.path_show_pad_drive);
        titleBar = findViewById(R.id.nearby_title_bar);
        getExtraData();
        // Needs startPoint and endPoint, so getExtraData must run first.
        fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        routeMarkerInfo = new MarkerInfo(toSiteName);
        layoutInflater = LayoutInflater.from(this);
        // The map view must receive onCreate before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-100);
        // Created before setupTabs and the first post, because tab and card clicks post onto it.
        uiHandler = new Handler();
        travelModes.put(1, "transit");
        travelModes.put(0, "driving");
        travelModes.put(3, "riding");
        travelModes.put(2, "walking");
        // Tabs are added before their selection listener is attached, so adding them fires no
        // search; the first drive search is posted explicitly at the end of onCreate.
        setupTabs();
        setupMapAppDialog();
        setupMapListeners();
        // Must be in place before driveRouteTask is posted, or the task would skip the search on a
        // null routeSearch.
        setupRouteSearch();
        backButton = titleBar.addBackButton();
        titleBar.setDividerVisible(false);
        backButton.setImageResource(R.drawable.ic_back_circle);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        titleView = titleBar.getTitleView();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Inflated once and reused: the drive callback removes it from the container, sets its
        // texts and tag, and adds it back.
        View item_dratft = layoutInflater.inflate(R.layout.item_navigation_drive_path_new, drivePathContainer, false);
        item_dratft.setTag(noopTask);
        item_dratft.setOnClickListener(tabClickListener);
        drivePathHolders[0] = new DrivePathHolder(item_dratft);
        drivePathHolders[0].startText.setText("");
        drivePathHolders[0].endText.setText("");
        drivePathHolders[0].timeText.setText("");
        drivePathHolders[0].distanceText.setText("");
        // The saved location is read as JSON; when nothing is saved, locationInfo stays null and
        // the start labels show an empty street.
        final String location_json = (String) SpUtil.getInstance().getValue("locationInfo", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(location_json)) {
            locationInfo = gson.fromJson(location_json, LocationInfo.class);
        }
        // Posted rather than run inline, so the search starts after onCreate returns.
        uiHandler.post(driveRouteTask);
    }

    /**
     * Overwrites every field, including the cityName default, with the extras; a missing extra
     * leaves null.
     */
    public void getExtraData() {
        if (getIntent() != null) {
            startPoint = getIntent().getParcelableExtra("start_point");
            endPoint = getIntent().getParcelableExtra("end_point");
            cityName = getIntent().getStringExtra("city_name_key");
            toSiteName = getIntent().getStringExtra("to_site_key");
            mEventId = getIntent().getStringExtra("eventId");
            eventMapId = getIntent().getStringExtra("eventMapId");
        }
    }

    /**
     * Opens the store page for the package; if no activity can handle the market URI, the
     * exception is only logged.
     */
    private void openMarketApp(String packageName) {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bottom sheet once. Each of the two map apps is either wired to a deep link when
     * installed, or hidden and wired to its store page when not. app_count counts installed apps,
     * and when it is 0 both entries are shown again so the store fallbacks can be reached.
     */
    private void setupMapAppDialog() {
        mapAppDialog = new BottomSheetDialog(this);
        View mapSelect = layoutInflater.inflate(R.layout.dialog_map_app_select, null);
        final View cancel = mapSelect.findViewById(R.id.cancel);
        final TextView gaoDe = mapSelect.findViewById(R.id.select_gao_de);
        final View dividerGaoDeBaiDu = mapSelect.findViewById(R.id.divider_gaode_baidu);
        final TextView baiDu = mapSelect.findViewById(R.id.select_bai_du);
        final View mapAppSelectTitle = mapSelect.findViewById(R.id.map_app_select_title);
        int app_count = 0;
        boolean hasGaoDe = AppUtils.isAvilible(this, "com.autonavi.minimap");
        if (hasGaoDe) {
            app_count++;
            gaoDe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built at click time, so it uses the current tab; for the walking tab the URI
                    // ends with "&t=2".
                    LatLng coordinateAfterConverted = RouteFormatter.toLatLng(endPoint);
                    StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?").append("dlat=").append(coordinateAfterConverted.latitude)
                            .append("&").append("dlon=").append(coordinateAfterConverted.longitude).append("&").append("dname=").append(toSiteName)
                            .append("&").append("t=").append(currentType);
                    // Bound to the first app's package, so a missing or refusing target lands in
                    // the catch and shows the install toast.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
                    it.setPackage("com.autonavi.minimap");
                    mapAppDialog.cancel();
                    try {
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil2.toastMsg("请先安装高德地图");
                    }
                }
            });
        } else {
            gaoDe.setVisibility(View.GONE);
            dividerGaoDeBaiDu.setVisibility(View.GONE);
            gaoDe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mapAppDialog.cancel();
                    openMarketApp("com.autonavi.minimap");
                }
            });
        }
        // The divider is hidden only when the first app is missing; a missing second app hides
        // just its entry.
        boolean hasBaiDu = AppUtils.isAvilible(this, "com.baidu.BaiduMap");
        if (hasBaiDu) {
            app_count++;
            baiDu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LatLng coordinateAfterConverted = RouteFormatter.toLatLng(endPoint);
                    // For type 3 the mode comes from travelModes as "riding"; the name and the
                    // comma-joined coordinates share one destination parameter separated by "|".
                    StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?").append("destination=name:").append(toSiteName).append("|")
                            .append("latlng:").append(coordinateAfterConverted.latitude).append(",").append(coordinateAfterConverted.longitude)
                            .append("&").append("mode=").append(travelModes.get(currentType)).append("&").append("target=").append(1);
                    // No package is set here, so any app that handles the scheme may open it;
                    // failure falls to the catch and toast.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
                    mapAppDialog.cancel();
                    try {
                        startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil2.toastMsg("请先安装百度地图");
                    }
                }
            });
        } else {
            baiDu.setVisibility(View.GONE);
            baiDu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mapAppDialog.cancel();
                    openMarketApp("com.baidu.BaiduMap");
                }
            });
        }
        // Both apps missing: both entries become visible with their labels, and their click
        // handlers still point to the store pages set above.
        if (app_count == 0) {
            baiDu.setText("百度地图");
            baiDu.setVisibility(View.VISIBLE);
            gaoDe.setText("高德地图");
            gaoDe.setVisibility(View.VISIBLE);
            mapAppSelectTitle.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapAppDialog.cancel();
            }
        });
        mapAppDialog.setContentView(mapSelect);
    }

    /**
     * Turns each TabItem into a custom-view tab, with its TabItem kept as the tab tag, and then
     * adds the tabs in array order.
     */
    private void setupTabs() {
        Observable.fromArray(tabItems).map(new Function<TabItem, TabLayout.Tab>() {
            @Override
            public TabLayout.Tab apply(TabItem tabItem) throws Exception {
                TabLayout.Tab tab = bottomTabs.newTab();
                tab.setCustomView(R.layout.tab_item_navigation_way);
                final View customView = tab.getCustomView();
                if (customView != null) {
                    ((TextView) customView.findViewById(R.id.text)).setText(tabItem.text);
                    ((ImageView) customView.findViewById(R.id.icon)).setImageResource(tabItem.iconRes);
                }
                tab.setTag(tabItem);
                return tab;
            }
        }).subscribe(new Consumer<TabLayout.Tab>() {
            @Override
            public void accept(TabLayout.Tab tab) throws Exception {
                // The Observable from a fixed array emits synchronously, so all four tabs exist
                // before the selection listener below is attached.
                bottomTabs.addTab(tab);
            }
        });
        bottomTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears any toast left from the previous mode before the new search starts.
                ToastUtil2.cancel();
                TabItem item = (TabItem) tab.getTag();
                if (item != null) {
                    // Set before the search is posted, so the dialog's deep links match the tab in
                    // view even while the search is still running.
                    currentType = item.type;
                    uiHandler.post(item.task);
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

    /**
     * Installs the custom info window and the click behaviour; the other two listeners are empty.
     */
    private void setupMapListeners() {
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A fresh view is inflated on every call, and its navigation button opens the
                // map-app dialog built in setupMapAppDialog.
                View view = layoutInflater.inflate(R.layout.info_window_navigation, null);
                // Assumes the marker's object is a MarkerInfo; markers here get an info window
                // only through showInfoWindow calls on markers given routeMarkerInfo.
                final MarkerInfo object = (MarkerInfo) marker.getObject();
                TextView poiName = view.findViewById(R.id.poi_name);
                poiName.setText(object.title);
                View startNavigation = view.findViewById(R.id.navigation_start);
                startNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mapAppDialog.show();
                    }
                });
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click. Markers without an object, such as the plain
                // end icon, get no default handling. Markers carrying MarkerInfo fall through
                // to the default, which shows their info window.
                return marker.getObject() == null;
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
    }

    /**
     * Fallback drawing when the bus search gives no paths: an end marker with no object and a
     * start marker carrying routeMarkerInfo, then the camera moves to the destination at zoom 16.
     */
    private void showRouteMarkers() {
        aMap.addMarker(new MarkerOptions().position(RouteFormatter.toLatLng(endPoint)).title(toSiteName)
                .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation_end)).draggable(true));
        final Marker m = aMap.addMarker(
                new MarkerOptions()
                        .position(RouteFormatter.toLatLng(startPoint))
                        .title(toSiteName)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation_start)).draggable(true));
        // Only this marker gets the object, so it alone opens the custom info window; the end
        // marker's clicks are consumed by the marker click listener.
        m.setObject(routeMarkerInfo);
        // Posted so the hide-then-show runs after the marker has been added, making the info
        // window draw fresh.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                m.hideInfoWindow();
                m.showInfoWindow();
            }
        });
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteFormatter.toLatLng(endPoint), 16));
    }

    /**
     * Removes every marker and overlay; each result handler and each route drawer calls it first
     * so modes never overlap.
     */
    private void clearMap() {
        aMap.clear();
    }

    /**
     * One listener handles all four search kinds. Each callback clears the map, resets the
     * divider, the banner and the drive container, and then draws from the first usable path or
     * shows a fallback.
     */
    public void setupRouteSearch() {
        routeSearch = MapSearches.newRouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(final BusRouteResult busResult, int rCode) {
                clearMap();
                dividerLine.setVisibility(View.VISIBLE);
                pathBanner.setVisibility(View.GONE);
                drivePathContainer.removeAllViews();
                // 网络异常
                if (rCode == 1804 || rCode == 1806) {
                    ToastUtil2.toastResString(R.string.network_unavailable);
                } else {
                    List<BusPath> paths;
                    // A null result or null path list becomes an empty list, so the no-paths
                    // branch handles it.
                    if (busResult == null || busResult.getPaths() == null) {
                        paths = new ArrayList<>();
                    } else {
                        paths = busResult.getPaths();
                    }
                    if (paths.size() > 0) {
                        pathBanner.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = pathBanner.getLayoutParams();
                        // The banner is given a fixed 190dp height each time bus results are
                        // shown.
                        layoutParams.height = DensityUtils.dp2px(190.0F);
                        pathBanner.setLayoutParams(layoutParams);
                        final List<BusPath> busPaths = paths;
                        // 添加rcView滑动监听, 联动地图展示
                        if (paths.size() > 1) {
                            // Indicator dots appear only when there is more than one page to
                            // swipe.
                            pathBanner.setPageIndicator(new int[]{R.drawable.shape_gray_unselected, R.drawable.shape_red_selected});
                        }
                        // Reset so that a scroll ending before any page change redraws path 0, not
                        // a stale index from an earlier result.
                        position = 0;
                        pathBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder(View view) {
                                return new BusPathHolder(view);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_navigation_bus_path_new;
                            }
                        }, paths).setCanLoop(true)
                                .setOnPageChangeListener(new OnPageChangeListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    }

                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        // 0 is the RecyclerView idle state; the route is redrawn
                                        // once per settled swipe, using the index saved by
                                        // onPageSelected.
                                        if (newState == 0) {
                                            //切换地图
                                            drawBusRoute(busResult, busPaths.get(position));
                                        }
                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        // Only the index is saved here; drawing waits for the
                                        // scroll to settle.
                                        position = i;
                                    }
                                });
                        // The first path is drawn right away without waiting for a swipe.
                        drawBusRoute(busResult, paths.get(0));
                    } else {
                        pathBanner.setVisibility(View.GONE);
                        ToastUtil2.toastMsg("暂未获取到公交信息");
                        // Draws the two end markers so the map still shows where the trip goes.
                        showRouteMarkers();
                    }
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
                clearMap();
                dividerLine.setVisibility(View.VISIBLE);
                pathBanner.setVisibility(View.GONE);
                drivePathContainer.removeAllViews();
                final DriveRouteResult mDriveRouteResult = result;
                // A null result or null paths gives an empty list; the loop then adds no card and
                // no route is drawn.
                List<DrivePath> driveRouteResults = mDriveRouteResult != null && mDriveRouteResult.getPaths() != null
                        ? mDriveRouteResult.getPaths() : new ArrayList<DrivePath>();
                // Capped at one path, so i is always 0 and only drivePathHolders[0], the one
                // holder built in onCreate, is used.
                for (int i = 0; i < Math.min(1, driveRouteResults.size()); i++) {
                    DrivePath curPath = driveRouteResults.get(i);
                    StringBuffer path = new StringBuffer();
                    path.append("DrivePath{\n")
                            .append("导航策略：").append(curPath.getStrategy()).append("\n")
                            .append("限行结果: ").append(curPath.getRestriction()).append("\n")
                            .append("总长度: ").append(curPath.getDistance()).append("\n")
                            .append("收费道路总费用: ").append(curPath.getTolls()).append("}");
                    // Metres and seconds are cast to int before formatting, dropping any fraction.
                    int distance = (int) curPath.getDistance();
                    int duration = (int) curPath.getDuration();

                    String start = "";
                    // Start label uses the saved street, else empty; the end label uses the
                    // destination name from the intent.
                    if (locationInfo != null) {
                        start = locationInfo.street;
                    }
                    CharSequence startText = new StringBuilder(getText(R.string.navigation_path_start)).append(": ").append(start);
                    CharSequence endText = new StringBuilder(getText(R.string.navigation_path_end)).append(": ").append(toSiteName);
                    CharSequence timeDesc = RouteFormatter.formatDuration(duration);
                    CharSequence distanceDesc = RouteFormatter.formatDistance(distance);
                    drivePathHolders[i].startText.setText(startText);
                    drivePathHolders[i].endText.setText(endText);
                    drivePathHolders[i].timeText.setText(timeDesc);
                    drivePathHolders[i].distanceText.setText(distanceDesc);
                    // Replaces the placeholder tag, so the shared click listener now posts a task
                    // that draws this path.
                    drivePathHolders[i].itemView.setTag(new DrivePathClickTask(mDriveRouteResult, curPath));
                    drivePathContainer.addView(drivePathHolders[i].itemView);
                }
                // The programmatic click routes through tabClickListener, so the first path is
                // drawn by the same posted task a user tap would run.
                if (drivePathContainer.getChildCount() > 0) {
                    drivePathContainer.getChildAt(0).performClick();
                }
                dismissLoading();
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
                clearMap();
                dividerLine.setVisibility(View.GONE);
                pathBanner.setVisibility(View.GONE);
                drivePathContainer.removeAllViews();
                WalkRouteResult mWalkRouteResult = result;
                // With no walking paths the map is left cleared and nothing else is shown.
                if (mWalkRouteResult == null || mWalkRouteResult.getPaths() == null || mWalkRouteResult.getPaths().isEmpty()) {
                    return;
                }
                final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                        NavigationActivity.this, aMap, walkPath,
                        mWalkRouteResult.getStartPos(),
                        mWalkRouteResult.getTargetPos());
                walkRouteOverlay.addToMap();
                walkRouteOverlay.drawRoute();
                walkRouteOverlay.zoomToFit();
                // The overlay's marker gets routeMarkerInfo so its info window, with the
                // navigation button, opens at once.
                walkRouteOverlay.getMarker().setObject(routeMarkerInfo);
                walkRouteOverlay.getMarker().showInfoWindow();
                // Runs after zoomToFit and also animates the camera, here to the start point at
                // zoom 16.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteFormatter.toLatLng(startPoint), 16));
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int rCode) {
                clearMap();
                dividerLine.setVisibility(View.GONE);
                pathBanner.setVisibility(View.GONE);
                drivePathContainer.removeAllViews();
                RideRouteResult mRideRouteResult = result;
                // Same empty-result handling as walking: the map stays cleared.
                if (mRideRouteResult == null || mRideRouteResult.getPaths() == null || mRideRouteResult.getPaths().isEmpty()) {
                    return;
                }
                final RidePath ridePath = mRideRouteResult.getPaths().get(0);
                RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                        NavigationActivity.this, aMap, ridePath,
                        mRideRouteResult.getStartPos(),
                        mRideRouteResult.getTargetPos());
                rideRouteOverlay.addToMap();
                rideRouteOverlay.drawRoute();
                rideRouteOverlay.zoomToFit();
                rideRouteOverlay.getMarker().setObject(routeMarkerInfo);
                rideRouteOverlay.getMarker().showInfoWindow();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteFormatter.toLatLng(startPoint), 16));
            }
        });
    }

    /**
     * Clears the map and draws one bus path between the result's start and target, then frames the
     * camera from the path length rather than from the overlay bounds.
     */
    private void drawBusRoute(BusRouteResult busResult, BusPath busPath) {
        clearMap();
        RouteOverlay routeOverlay = new RouteOverlay(
                NavigationActivity.this, aMap, busPath,
                busResult.getStartPos(),
                busResult.getTargetPos());
        routeOverlay.addToMap();
        routeOverlay.drawRoute();
        routeOverlay.zoomToFit();
        // The object that carries the info window here comes from getPolyline2, not from a marker
        // as in the other modes.
        routeOverlay.getPolyline2().setObject(routeMarkerInfo);
        routeOverlay.getPolyline2().showInfoWindow();
        moveCameraToFit(
                new LatLng(busResult.getStartPos().getLatitude(), busResult.getStartPos().getLongitude()),
                new LatLng(busResult.getTargetPos().getLatitude(), busResult.getTargetPos().getLongitude()),
                busPath.getDistance()
        );
    }

    /**
     * Centers on the point halfway along the straight line from start to end, then picks the zoom
     * from the path length in metres. For example 800 gives 16, 5000 gives 14, 15000 gives 12, and
     * 25000 stays at 11.
     */
    private void moveCameraToFit(LatLng start, LatLng end, float distance) {
        // 显示公交线路部分, 计算中心点及缩放级别
        LatLng center = BaseOverlay.interpolate(start, end, BaseOverlay.distance(start, end) / 2);
        int zoom = 11;
        if (distance < 1000) {
            zoom = 16;
        } else if (distance < 10000) {
            zoom = 14;
        } else if (distance < 20000) {
            zoom = 12;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextureMapView needs each lifecycle call forwarded to it; the same holds for pause,
        // save, destroy and low memory below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops pending route tasks and info-window refreshes before the map view is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        // Any search task that still runs after this sees null and skips the search.
        routeSearch = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Object attached to a marker; its title fills the poi name in the custom info window.
     */
    public static class MarkerInfo {
        public String title;

        public MarkerInfo(String title) {
            this.title = title;
        }
    }

    /**
     * 公交路径信息
     */
    public class BusPathHolder extends Holder {
        TextView startText;
        TextView endText;
        TextView timeText;
        TextView descText;
        TextView distanceText;
        TextView priceText;

        /**
         * Called by the banner library to bind the views; the ids match the bus page layout
         * returned by getLayoutId.
         */
        @Override
        protected void initView(View itemView) {
            startText = itemView.findViewById(R.id.temp_tv_path_start);
            endText = itemView.findViewById(R.id.temp_tv_path_end);
            timeText = itemView.findViewById(R.id.temp_tv_path_time);
            descText = itemView.findViewById(R.id.temp_tv_path_desc);
            distanceText = itemView.findViewById(R.id.temp_tv_path_distance);
            priceText = itemView.findViewById(R.id.temp_tv_path_price);
        }

        public BusPathHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void updateUI(Object data) {
            BusPath busPath = (BusPath) data;
            bindPath(busPath);
        }

        /**
         * Inner, non-static, so it can read locationInfo and toSiteName. Fills the start and end
         * labels the same way as the drive card, plus the time, the description from
         * RouteFormatter, the distance and the cost formatted through the consumption string.
         */
        public void bindPath(BusPath data) {
            String start = "";
            if (locationInfo != null) {
                start = locationInfo.street;
            }
            CharSequence startText = new StringBuilder(getText(R.string.navigation_path_start)).append(": ").append(start);
            CharSequence endText = new StringBuilder(getText(R.string.navigation_path_end)).append(": ").append(toSiteName);
            this.startText.setText(startText);
            this.endText.setText(endText);
            this.timeText.setText(RouteFormatter.formatDuration((int) data.getDuration()));
            this.descText.setText(RouteFormatter.describeBusPath(data));
            this.distanceText.setText(RouteFormatter.formatDistance((int) data.getDistance()));
            final String price = String.format(getString(R.string.consumption), data.getCost());
            this.priceText.setText(price);
        }
    }

    /**
     * Holds the four text views of the drive card; it is only used to look up views once and is
     * never bound by an adapter.
     */
    static class DrivePathHolder extends RecyclerView.ViewHolder {

        TextView startText;
        TextView endText;
        TextView timeText;
        TextView distanceText;

        public DrivePathHolder(View view) {
            super(view);
            startText = itemView.findViewById(R.id.temp_tv_path_start);
            endText = itemView.findViewById(R.id.temp_tv_path_end);
            timeText = itemView.findViewById(R.id.temp_tv_path_time);
            distanceText = itemView.findViewById(R.id.temp_tv_path_distance);
        }
    }

    /**
     * Stored as the drive card's tag, so posting it from tabClickListener draws the kept path.
     */
    class DrivePathClickTask implements Runnable {
        DriveRouteResult driveRouteResult;
        DrivePath drivePath;

        public DrivePathClickTask(DriveRouteResult driveRouteResult, DrivePath drivePath) {
            this.driveRouteResult = driveRouteResult;
            this.drivePath = drivePath;
        }

        /**
         * Hides the node and start/end icons, so the overlay marker that receives routeMarkerInfo
         * is where the info window with the navigation button appears.
         */
        @Override
        public void run() {
            clearMap();
            DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                    NavigationActivity.this, aMap, drivePath,
                    driveRouteResult.getStartPos(),
                    driveRouteResult.getTargetPos(), null);
            drivingRouteOverlay.setNodeIconVisible(false);//设置节点marker是否显示
            drivingRouteOverlay.setStartEndIconVisible(false);
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.drawRoute();
            drivingRouteOverlay.zoomToFit();
            drivingRouteOverlay.getMarker().setObject(routeMarkerInfo);
            drivingRouteOverlay.getMarker().showInfoWindow();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteFormatter.toLatLng(startPoint), 16));
        }
    }

    /**
     * Describes one bottom tab: its label, icon, the type saved into currentType, and the search
     * task posted when it is selected.
     */
    private static class TabItem {
        public String text;
        public int iconRes;
        public int type;
        public Runnable task;

        public TabItem(int type, String text, int iconRes, Runnable task) {
            this.text = text;
            this.iconRes = iconRes;
            this.type = type;
            this.task = task;
        }
    }
}
