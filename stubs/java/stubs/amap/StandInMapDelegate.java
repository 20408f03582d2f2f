/*
 * Stand-in for AMap's map renderer (the native OpenGL engine behind TextureMapView), which can't
 * run here (e.g. under Robolectric). Set the system property "app.map.delegate" to this class's
 * name and the app's NearbyMapView uses it: the map shows as a plain grey area, and the AMap object
 * the app draws on keeps its markers, polylines, camera and listeners in memory, calls
 * onMapLoaded once, a marker's click listener when the marker is clicked (click(marker)) and the
 * camera listener's onCameraChangeFinish after each camera move, and gives the view the app's info
 * window adapter makes for a marker (infoWindow(marker)).
 */
package stubs.amap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInMapDelegate implements IMapFragmentDelegate {
    private static StandInMapDelegate last;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Map<String, Object> listeners = new HashMap<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private Context context;
    private IAMap map;
    private int nextId;

    public StandInMapDelegate() {
        last = this;
    }

    /** The stand-in behind the map view made last. */
    public static StandInMapDelegate last() {
        return last;
    }

    public List<Marker> markers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> polylines() {
        return new ArrayList<>(polylines);
    }

    public CameraPosition camera() {
        return camera;
    }

    /** A tap on a marker: the marker click listener decides, as on the real map. */
    public boolean click(Marker marker) {
        AMap.OnMarkerClickListener listener = (AMap.OnMarkerClickListener) listeners.get("setOnMarkerClickListener");
        return listener != null && listener.onMarkerClick(marker);
    }

    /** The info window the app's adapter makes for the marker, as the map shows it (null without an adapter). */
    public View infoWindow(Marker marker) {
        AMap.InfoWindowAdapter adapter = (AMap.InfoWindowAdapter) listeners.get("setInfoWindowAdapter");
        return adapter == null ? null : adapter.getInfoWindow(marker);
    }

    @Override
    public IAMap getMap() {
        if (map == null) {
            map = (IAMap) Proxy.newProxyInstance(IAMap.class.getClassLoader(), new Class[]{IAMap.class}, new MapHandler());
        }
        return map;
    }

    private final class MapHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            switch (name) {
                case "addMarker":
                    Marker marker = new Marker(overlay(IMarker.class, ((MarkerOptions) args[0]).getPosition()));
                    MarkerOptions options = (MarkerOptions) args[0];
                    marker.setTitle(options.getTitle());
                    marker.setSnippet(options.getSnippet());
                    marker.setVisible(options.isVisible());
                    markers.add(marker);
                    return marker;
                case "addPolyline":
                    PolylineOptions polylineOptions = (PolylineOptions) args[0];
                    IPolyline line = overlay(IPolyline.class, null);
                    Polyline polyline = new Polyline(line);
                    polyline.setPoints(polylineOptions.getPoints());
                    polyline.setColor(polylineOptions.getColor());
                    polyline.setWidth(polylineOptions.getWidth());
                    polylines.add(polyline);
                    return polyline;
                case "clear":
                    markers.clear();
                    polylines.clear();
                    return null;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    moveCamera((CameraUpdate) args[0]);
                    return null;
                case "getCameraPosition":
                    return camera;
                case "getAMapUiSettings":
                    return new UiSettings(proxy(IUiSettings.class, new DefaultsHandler()));
                case "setOnMaploadedListener":
                    final AMap.OnMapLoadedListener loaded = (AMap.OnMapLoadedListener) args[0];
                    if (loaded != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loaded.onMapLoaded();
                            }
                        });
                    }
                    return null;
                default:
                    if (name.startsWith("set") && args != null && args.length == 1) {
                        listeners.put(name, args[0]);
                    }
                    return defaultValue(method.getReturnType());
            }
        }
    }

    private void moveCamera(CameraUpdate update) {
        AbstractCameraUpdateMessage message = update.getCameraUpdateFactoryDelegate();
        if (message == null) {
            return;
        }
        if (message.cameraPosition != null) {
            camera = message.cameraPosition;
        } else if (message.bounds != null) {
            LatLngBounds bounds = message.bounds;
            camera = new CameraPosition(new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2), camera.zoom, 0, 0);
        }
        AMap.OnCameraChangeListener listener = (AMap.OnCameraChangeListener) listeners.get("setOnCameraChangeListener");
        if (listener != null) {
            listener.onCameraChangeFinish(camera);
        }
    }

    /** A marker or polyline: a bag of the values set on it. */
    private <T> T overlay(Class<T> type, LatLng position) {
        final Map<String, Object> values = new HashMap<>();
        final String id = type.getSimpleName() + (nextId++);
        values.put("Position", position);
        values.put("Visible", true);
        return proxy(type, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                switch (name) {
                    case "getId":
                        return id;
                    case "equalsRemote":
                        return proxy == args[0];
                    case "hashCodeRemote":
                        return id.hashCode();
                    case "remove":
                        removeOverlay(id);
                        values.put("Removed", true);
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    case "showInfoWindow":
                        values.put("InfoWindowShown", true);
                        return null;
                    case "hideInfoWindow":
                        values.put("InfoWindowShown", false);
                        return null;
                    default:
                        if (name.startsWith("set") && args != null && args.length == 1) {
                            values.put(name.substring(3), args[0]);
                            return null;
                        }
                        String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
                        if (key != null && values.containsKey(key)) {
                            return values.get(key);
                        }
                        return defaultValue(method.getReturnType());
                }
            }
        });
    }

    private void removeOverlay(String id) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            if (id.equals(markers.get(i).getId())) {
                markers.remove(i);
            }
        }
        for (int i = polylines.size() - 1; i >= 0; i--) {
            if (id.equals(polylines.get(i).getId())) {
                polylines.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    /** Settings and other calls with nothing to keep. */
    private static final class DefaultsHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            return defaultValue(method.getReturnType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onInflate(Activity activity, AMapOptions options, Bundle savedInstanceState) {
    }

    @Override
    public void setOptions(AMapOptions options) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
    }
}
