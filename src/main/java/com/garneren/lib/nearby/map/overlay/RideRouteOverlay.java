package com.garneren.lib.nearby.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;
import com.garneren.lib.nearby.utils.RouteFormatter;

import java.util.List;

/**
 * 骑行路线覆盖物
 */
public class RideRouteOverlay extends BaseOverlay {
    private final RidePath path;

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = aMap;
        this.path = path;
        this.startLatLng = RouteFormatter.toLatLng(start);
        this.endLatLng = RouteFormatter.toLatLng(end);
    }

    public void drawRoute() {
        PolylineOptions route = new PolylineOptions().width(getRouteWidth()).color(getWalkColor()).add(startLatLng);
        for (RideStep step : path.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            addStationMarker(new MarkerOptions().position(RouteFormatter.toLatLng(points.get(0)))
                    .title("方向: " + step.getAction() + "\n道路: " + step.getRoad())
                    .snippet(step.getInstruction()).visible(nodeIconVisible).anchor(0.5f, 0.5f).icon(getWalkIcon()));
            route.addAll(RouteFormatter.toLatLngList(points));
        }
        route.add(endLatLng);
        addPolyLine(route);
        drawPolylineEnd();
    }
}
