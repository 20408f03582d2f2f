package com.garneren.lib.nearby.map.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.utils.RouteFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物基类：起终点 marker、路段折线和站点 marker 的绘制与缩放
 */
public class BaseOverlay {
    protected Context mContext;
    protected AMap aMap;
    protected LatLng startLatLng;
    protected LatLng endLatLng;
    protected boolean nodeIconVisible = true;
    /**
     * 路线终点的 marker，信息窗口（开始导航）挂在它上面
     */
    protected Marker polyline;

    protected Marker startMarker;
    protected Marker endMarker;
    protected List<Polyline> allPolyLines = new ArrayList<>();
    protected List<Marker> stationMarkers = new ArrayList<>();

    public BaseOverlay(Context context) {
        this.mContext = context;
    }

    /**
     * 添加起点和终点 marker
     */
    public void addToMap() {
        startMarker = aMap.addMarker(new MarkerOptions().position(startLatLng)
                .icon(getStartIcon()).title("起点").visible(isStartIconVisible()));
        endMarker = aMap.addMarker(endMarkerOptions());
    }

    protected boolean isStartIconVisible() {
        return true;
    }

    private MarkerOptions endMarkerOptions() {
        return new MarkerOptions().position(endLatLng).icon(getEndIcon()).title("终点").anchor(0.5f, 0.5f);
    }

    /**
     * 终点 marker，没有时补上
     */
    public Marker getMarker() {
        if (endMarker == null) {
            endMarker = aMap.addMarker(endMarkerOptions());
        }
        return endMarker;
    }

    /**
     * 路线画完后标记终点
     */
    protected void drawPolylineEnd() {
        polyline = getMarker();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline line = aMap.addPolyline(options);
        if (line != null) {
            allPolyLines.add(line);
        }
    }

    /** One walking or riding step: its node marker (direction, road, instruction) and its points on the route. */
    protected void addWalkStep(PolylineOptions route, List<LatLonPoint> points,
                               String action, String road, String instruction) {
        if (points == null || points.isEmpty()) {
            return;
        }
        addStationMarker(new MarkerOptions().position(RouteFormatter.toLatLng(points.get(0)))
                .title("方向: " + action + "\n道路: " + road)
                .snippet(instruction).visible(nodeIconVisible).anchor(0.5f, 0.5f).icon(getWalkIcon()));
        route.addAll(RouteFormatter.toLatLngList(points));
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    /**
     * 移动镜头使起点、终点和全部路段可见
     */
    public void zoomToFit() {
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(startLatLng).include(endLatLng);
        for (Polyline line : allPolyLines) {
            List<LatLng> points = line.getPoints();
            if (points != null) {
                for (LatLng point : points) {
                    builder.include(point);
                }
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    public void setNodeIconVisible(boolean visible) {
        this.nodeIconVisible = visible;
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    protected int getBusColor() {
        return Color.parseColor("#537EDC");
    }

    protected int getDriveColor() {
        return Color.parseColor("#8E24AA");
    }

    protected int getRailColor() {
        return Color.parseColor("#443435");
    }

    protected BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation_start);
    }

    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_navigation_end);
    }

    protected BitmapDescriptor getWalkIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_walk);
    }

    protected BitmapDescriptor getBusIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_bus);
    }

    protected BitmapDescriptor getTaxiIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_taxi);
    }

    protected BitmapDescriptor getDriveIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_drive);
    }

    /**
     * 从 from 朝 to 方向前进 meters 米处的点（按经纬度线性插值）
     */
    public static LatLng interpolate(LatLng from, LatLng to, double meters) {
        double total = distance(from, to);
        double fraction = total == 0 ? 0 : meters / total;
        return new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction);
    }

    /**
     * 两点间的球面距离（米）
     */
    public static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
