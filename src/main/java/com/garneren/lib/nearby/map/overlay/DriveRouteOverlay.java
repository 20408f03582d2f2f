package com.garneren.lib.nearby.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.garneren.lib.nearby.utils.RouteFormatter;

import java.util.List;

/**
 * 驾车路线覆盖物
 */
public class DriveRouteOverlay extends BaseOverlay {
    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;
    private boolean startEndIconVisible = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        super(context);
        this.aMap = aMap;
        this.drivePath = path;
        this.startLatLng = RouteFormatter.toLatLng(start);
        this.endLatLng = RouteFormatter.toLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setStartEndIconVisible(boolean visible) {
        this.startEndIconVisible = visible;
    }

    @Override
    protected boolean isStartIconVisible() {
        return startEndIconVisible;
    }

    public void drawRoute() {
        PolylineOptions route = new PolylineOptions().width(getRouteWidth()).color(getDriveColor()).add(startLatLng);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            addStationMarker(new MarkerOptions().position(RouteFormatter.toLatLng(points.get(0)))
                    .title("方向: " + step.getAction() + "\n道路: " + step.getRoad())
                    .snippet(step.getInstruction()).visible(nodeIconVisible).anchor(0.5f, 0.5f).icon(getDriveIcon()));
            route.addAll(RouteFormatter.toLatLngList(points));
        }
        route.add(endLatLng);
        addPolyLine(route);
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addStationMarker(new MarkerOptions().position(RouteFormatter.toLatLng(point)).title("途经点")
                        .visible(nodeIconVisible).icon(getDriveIcon()));
            }
        }
        drawPolylineEnd();
    }
}
