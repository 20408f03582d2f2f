package com.garneren.lib.nearby.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.utils.RouteFormatter;

/**
 * 步行路线覆盖物
 */
public class WalkRouteOverlay extends BaseOverlay {
    private final WalkPath path;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = aMap;
        this.path = path;
        this.startLatLng = RouteFormatter.toLatLng(start);
        this.endLatLng = RouteFormatter.toLatLng(end);
    }

    public void drawRoute() {
        PolylineOptions route = new PolylineOptions().width(getRouteWidth()).color(getWalkColor()).add(startLatLng);
        for (WalkStep step : path.getSteps()) {
            addWalkStep(route, step.getPolyline(), step.getAction(), step.getRoad(), step.getInstruction());
        }
        route.add(endLatLng);
        addPolyLine(route);
        drawPolylineEnd();
    }
}
