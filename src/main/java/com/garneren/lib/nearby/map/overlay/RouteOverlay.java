/*
 * Draws a transit plan (BusPath) on an AMap map as polylines and markers. drawRoute walks the
 * steps in order. For each pair of adjacent steps it adds connector lines where one leg's end
 * differs from the next leg's start, then draws the step's own walk, bus, railway or taxi leg with
 * its markers. lastLatLng carries the end of the latest walk leg, so a step with no leg can be
 * joined to the route end. All output goes through the inherited addPolyLine and addStationMarker,
 * and drawPolylineEnd runs once at the end.
 */
package com.garneren.lib.nearby.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.utils.RouteFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划绘制工具类
 */


public class RouteOverlay extends BaseOverlay {

    private BusPath busPath; //路线规划绘制对象


    /**
     * Set by drawWalkSteps to the last point of each walk polyline; drawRoute uses it as the start
     * of the dotted segment for a step that has no walk, bus, railway or taxi leg.
     */
    private LatLng lastLatLng;

    //绘制覆盖物的必要传入参数
    public RouteOverlay(Context mContext, AMap aMap,
                        BusPath path, LatLonPoint startPoint, LatLonPoint endPoint) {
        // Converts both endpoints once into map coordinates and stores them in inherited fields
        // for the drawing methods.
        super(mContext);
        this.busPath = path;
        startLatLng = RouteFormatter.toLatLng(startPoint);
        endLatLng = RouteFormatter.toLatLng(endPoint);
        this.aMap = aMap;
    }

    //绘制路径
    public void drawRoute() {
        // Any exception while reading the path, such as an empty list, is caught and printed, so
        // drawing stops partway and whatever was already added stays on the map.
        try {
            List<BusStep> steps = busPath.getSteps();
            for (int i = 0; i < steps.size(); i++) {
                BusStep step = steps.get(i);
                // Connector checks run only when a next step exists; the last step is joined to
                // endLatLng further below instead.
                if (i < steps.size() - 1) {
                    BusStep nextStep = steps.get(i + 1);
                    // A step that holds both a walk and a bus line gets a dotted link from the
                    // walk's last point to the bus line's first point.
                    if (step.getWalk() != null && step.getBusLine() != null) {
                        drawWalkStart(step);
                    }
                    // A bus followed by a non-empty walk gets a dotted link from the bus line's
                    // last point to the walk's first point.
                    if (step.getBusLine() != null && nextStep.getWalk() != null &&
                            nextStep.getWalk().getSteps().size() > 0) {
                        drawWalkToBus(step, nextStep);
                    }
                    // A bus followed directly by another bus, with no walk between them, gets a
                    // solid bus-colored line from the end of this line to the start of the next.
                    if (step.getBusLine() != null && nextStep.getWalk() == null &&
                            nextStep.getBusLine() != null) {
                        drawBusToBus(step, nextStep);
                    }
                    // The same condition also runs drawBusSegment, which draws only when the later
                    // point lies more than 0.0001 degrees north or east of the earlier one.
                    if (step.getBusLine() != null && nextStep.getWalk() == null &&
                            nextStep.getBusLine() != null) {
                        drawBusSegment(step, nextStep);
                    }
                    // A bus followed by a railway gets a dotted link from the bus line's last
                    // point to the departure station.
                    if (step.getBusLine() != null && nextStep.getRailway() != null) {
                        drawBusToRailway(step, nextStep);
                    }
                    // A railway followed by a non-empty walk gets a dotted link from the arrival
                    // station to the walk's first point.
                    if (nextStep.getWalk() != null && nextStep.getWalk().getSteps().size() > 0 &&
                            step.getRailway() != null) {
                        drawRailwayToWalk(step, nextStep);
                    }
                    // Two consecutive railway legs get a dotted transfer link from this arrival
                    // station to the next departure station.
                    if (nextStep.getRailway() != null && step.getRailway() != null) {
                        drawRailwayToRailway(step, nextStep);
                    }
                    // A railway followed by a taxi gets a dotted link from the arrival station to
                    // the taxi origin.
                    if (step.getRailway() != null && nextStep.getTaxi() != null) {
                        drawRailwayToTaxi(step, nextStep);
                    }
                }

                // Draws the step's own leg: a non-empty walk is drawn with its marker, while a
                // step with no walk sub-steps and no bus, railway or taxi gets a dotted segment
                // from lastLatLng to the route end.
                if (step.getWalk() != null && step.getWalk().getSteps().size() > 0) {
                    drawWalkSteps(step);
                } else if (step.getBusLine() == null && step.getRailway() == null && step.getTaxi() == null) {
                    drawSegment(lastLatLng, endLatLng);
                }
                if (step.getBusLine() != null) {
                    RouteBusLineItem busLine = step.getBusLine();
                    drawBusLine(busLine);
                    addBusStopMarker(busLine);
                    // For the final step, the bus line's last point is joined to the route end
                    // with a dotted segment.
                    if (i == steps.size() - 1) {
                        drawSegment(RouteFormatter.toLatLng(lastBusPoint(step)), endLatLng);
                    }
                }
                if (step.getRailway() != null) {
                    drawRailwayLine(step.getRailway());
                    addRailwayMarkers(step.getRailway());
                    // A final railway step gets the same closing link, drawn from its arrival
                    // station.
                    if (i == steps.size() - 1) {
                        drawSegment(RouteFormatter.toLatLng(step.getRailway()
                                .getArrivalstop().getLocation()), endLatLng);
                    }
                }
                // Taxi legs draw their line and boarding marker but, unlike bus and railway legs,
                // get no closing link to the route end.
                if (step.getTaxi() != null) {
                    drawTaxiLine(step.getTaxi());
                    addTaxiMarker(step.getTaxi());
                }
            }
            // Called once, after every step has been drawn.
            drawPolylineEnd();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void drawRailwayToTaxi(BusStep step, BusStep nextStep) {
        LatLonPoint latLonPoint1 = step.getRailway().getArrivalstop().getLocation();
        LatLonPoint latLonPoint2 = nextStep.getTaxi().getOrigin();
        // Skipped when LatLonPoint.equals reports the arrival station and the taxi origin as the
        // same point.
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }

    }

    private void drawRailwayToRailway(BusStep step, BusStep nextStep) {
        LatLonPoint latLonPoint1 = step.getRailway().getArrivalstop().getLocation();
        LatLonPoint latLonPoint2 = nextStep.getRailway().getDeparturestop().getLocation();
        // Drawn only when the arrival station and the next departure station are different points.
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }
    }

    //公交车到地铁绘制虚线
    private void drawBusToRailway(BusStep step, BusStep nextStep) {
        LatLonPoint latLonPoint1 = lastBusPoint(step);
        LatLonPoint latLonPoint2 = nextStep.getRailway().getDeparturestop().getLocation();
        // Drawn only when the bus line's last point and the departure station differ.
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }
    }

    private void drawRailwayToWalk(BusStep step, BusStep nextStep) {
        LatLonPoint latLonPoint1 = step.getRailway().getArrivalstop().getLocation();
        LatLonPoint latLonPoint2 = firstWalkPoint(nextStep);
        // Joins the railway arrival station to the first point of the next walk, skipping the link
        // when both are the same point.
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }
    }

    /**
     * Builds the railway polyline from the departure station, then each via stop in order, then
     * the arrival station; with no via stops it becomes a straight two-point line.
     */
    private void drawRailwayLine(RouteRailwayItem railwayItem) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        List<RailwayStationItem> railways = new ArrayList<RailwayStationItem>();
        railways.add(railwayItem.getDeparturestop());
        railways.addAll(railwayItem.getViastops());
        railways.add(railwayItem.getArrivalstop());
        for (int i = 0; i < railways.size(); i++) {
            latLngs.add(RouteFormatter.toLatLng(railways.get(i).getLocation()));
        }
        drawRailwayPolyline(latLngs);
    }

    /**
     * A taxi leg is a straight solid line in the bus color from origin to destination, and no
     * points between them are drawn.
     */
    private void drawTaxiLine(TaxiItem taxiItem) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(getRouteWidth())
                .color(getBusColor())
                .add(RouteFormatter.toLatLng(taxiItem.getOrigin()))
                .add(RouteFormatter.toLatLng((taxiItem.getDestination())));
        addPolyLine(polylineOptions);
    }

    /**
     * Draws each walk sub-step as a dotted polyline. The first sub-step also gets a marker at its
     * first point, titled with its road and labelled with the total walk distance. When the end of
     * one sub-step differs from the first point of the next, a dotted segment joins them.
     */
    private void drawWalkSteps(BusStep step) {
        List<WalkStep> walks = step.getWalk().getSteps();
        for (int i = 0; i < walks.size(); i++) {
            WalkStep walkStep = walks.get(i);
            if (i == 0) {
                LatLng latLng = RouteFormatter.toLatLng(walkStep.getPolyline().get(0));
                String road = walkStep.getRoad();
                String text = walkDistanceLabel(walks);
                addWalkMarker(latLng, road, text);
            }
            List<LatLng> latLngs = RouteFormatter.toLatLngList(walkStep.getPolyline());
            // Updated for every sub-step, so after the loop it holds the walk's final point.
            lastLatLng = latLngs.get(latLngs.size() - 1);
            drawWalkPolyline(latLngs);

            if (i < walks.size() - 1) {
                LatLng latLng1 = latLngs.get(latLngs.size() - 1);
                LatLng latLng2 = RouteFormatter.toLatLng(walks.get(i + 1).getPolyline().get(0));
                if (!latLng1.equals(latLng2)) {
                    drawSegment(latLng1, latLng2);
                }
            }
        }
    }

    private void drawBusLine(RouteBusLineItem busLine) {
        List<LatLonPoint> ls = busLine.getPolyline();
        drawPolyline(ls);
    }

    private void drawPolyline(List<LatLonPoint> ls) {
        // An empty polyline adds nothing, but a single point still produces a one-point polyline.
        if (ls.size() < 1) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions().
                width(getRouteWidth())
                .color(getBusColor())
                .addAll(RouteFormatter.toLatLngList(ls));
        addPolyLine(polylineOptions);

    }

    /**
     * The centred anchor (0.5, 0.5) puts the middle of the icon on the point, and visibility
     * follows the inherited nodeIconVisible flag.
     */
    private void addWalkMarker(LatLng latLng, String title, String snippet) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(getWalkIcon());
        addStationMarker(markerOptions);
    }

    /**
     * Places the marker at the departure stop, titled with the line name and with the busStopLabel
     * text as snippet.
     */
    private void addBusStopMarker(RouteBusLineItem busLine) {
        LatLng latLng = RouteFormatter.toLatLng(busLine.getDepartureBusStation().getLatLonPoint());
        String title = busLine.getBusLineName();
        String snippet = busStopLabel(busLine);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(getBusIcon());
        addStationMarker(markerOptions);
    }

    private void addTaxiMarker(TaxiItem taxi) {
        LatLng latLng = RouteFormatter.toLatLng(taxi.getOrigin());
        // The title appends the boarding text to the taxi's start name, and the snippet is a fixed
        // text pointing to the destination.
        String title = (taxi).getmSname() + "打车";
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title(title)
                .snippet("到终点")
                .anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(getTaxiIcon());
        addStationMarker(markerOptions);
    }

    /**
     * Adds two markers, boarding at the departure station and alighting at the arrival station;
     * both carry the railway name and the bus icon.
     */
    private void addRailwayMarkers(RouteRailwayItem railwayItem) {
        LatLng latLng1 = RouteFormatter.toLatLng(railwayItem.getDeparturestop().getLocation());
        String title1 = railwayItem.getDeparturestop().getName() + "上车";
        String snippet1 = railwayItem.getName();
        MarkerOptions markerOptions1 = new MarkerOptions()
                .position(latLng1)
                .title(title1)
                .snippet(snippet1)
                .anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(getBusIcon());
        addStationMarker(markerOptions1);

        LatLng latLng2 = RouteFormatter.toLatLng(railwayItem.getArrivalstop().getLocation());
        String title2 = railwayItem.getArrivalstop().getName() + "下车";
        String snippet2 = railwayItem.getName();
        MarkerOptions markerOptions2 = new MarkerOptions()
                .position(latLng2)
                .title(title2)
                .snippet(snippet2)
                .anchor(0.5f, 0.5f)
                .visible(nodeIconVisible)
                .icon(getBusIcon());
        addStationMarker(markerOptions2);
    }

    //公交站划线
    private void drawBusSegment(BusStep from, BusStep to) {
        LatLng latLng1 = RouteFormatter.toLatLng(lastBusPoint(from));
        LatLng latLng2 = RouteFormatter.toLatLng(firstBusPoint(to));
        double latDiff = latLng2.latitude - latLng1.latitude;
        double lngDiff = latLng2.longitude - latLng1.longitude;
        if (latDiff > 0.0001 || lngDiff > 0.0001) {
            drawStraightLine(latLng1, latLng2);
        }
    }

    //公交站划线
    private void drawBusToBus(BusStep from, BusStep to) {
        LatLng latLng1 = RouteFormatter.toLatLng(lastBusPoint(from));
        LatLng latLng2 = RouteFormatter.toLatLng(firstBusPoint(to));
        // Unlike drawBusSegment, this link is drawn whenever the two LatLng values are not equal.
        if (!latLng1.equals(latLng2)) {
            drawStraightLine(latLng1, latLng2);
        }
    }

    /**
     * 由公交车到步行绘制虚线
     *
     * @param from 公交路段
     * @param to   步行路段
     */
    private void drawWalkToBus(BusStep from, BusStep to) {
        LatLonPoint latLonPoint1 = lastBusPoint(from);
        LatLonPoint latLonPoint2 = firstWalkPoint(to);
        // Skips the link when the bus end and the walk start are the same point.
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }
    }

    /**
     * Within one step, joins the end of its walk to the start of its bus line.
     */
    private void drawWalkStart(BusStep step) {
        LatLonPoint latLonPoint1 = lastWalkPoint(step);
        LatLonPoint latLonPoint2 = firstBusPoint(step);
        if (!latLonPoint1.equals(latLonPoint2)) {
            drawLine(latLonPoint1, latLonPoint2);
        }
    }

    /**
     * Expects the step to have a walk with at least one sub-step and a non-empty polyline;
     * otherwise the call throws, and the catch in drawRoute ends the drawing.
     */
    private LatLonPoint firstWalkPoint(BusStep step) {
        return step.getWalk().getSteps().get(0).getPolyline().get(0);
    }

    private void drawLine(LatLonPoint latLonPoint1, LatLonPoint latLonPoint2) {
        LatLng latLng1 = RouteFormatter.toLatLng(latLonPoint1);
        LatLng latLng2 = RouteFormatter.toLatLng(latLonPoint2);
        drawSegment(latLng1, latLng2);
    }

    /**
     * Every connector uses this dotted, walk-colored two-point line, so transfers share the
     * walking style.
     */
    private void drawSegment(LatLng latLng1, LatLng latLng2) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .add(latLng1, latLng2)
                .width(getRouteWidth())
                .color(getWalkColor())
                .setDottedLine(true);
        addPolyLine(polylineOptions);
    }

    public Marker getPolyline2() {
        return polyline;
    }

    private void drawWalkPolyline(List<LatLng> latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(latLngs)
                .color(getWalkColor())
                .width(getRouteWidth())
                .setDottedLine(true);
        addPolyLine(polylineOptions);
    }

    /**
     * Railway legs are solid and use the rail color, while walks are dotted.
     */
    private void drawRailwayPolyline(List<LatLng> latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(latLngs)
                .color(getRailColor())
                .width(getRouteWidth());
        addPolyLine(polylineOptions);
    }

    /**
     * Sums the sub-step distances as a float, so the label always shows a decimal: 120 and 35.5
     * metres give 步行155.5米, and 100 and 50 give 步行150.0米.
     */
    private String walkDistanceLabel(List<WalkStep> walks) {
        float totalDis = 0;
        for (WalkStep walk : walks) {
            totalDis += walk.getDistance();
        }
        return "步行" + totalDis + "米";
    }

    public void drawStraightLine(LatLng latlng1, LatLng latlng2) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .add(latlng1, latlng2)
                .width(3)
                .color(getBusColor())
                .width(getRouteWidth());
        addPolyLine(polylineOptions);
    }

    /**
     * Counts stops as the passed stations plus one, so a line that passes 3 intermediate stations
     * is labelled as 4 stops, shown between the departure and arrival station names.
     */
    private String busStopLabel(RouteBusLineItem busLineItem) {
        return "(" + busLineItem.getDepartureBusStation().getBusStationName() + "-->" + busLineItem
                .getArrivalBusStation().getBusStationName() + ") 经过" + (busLineItem
                .getPassStationNum() + 1) + "站";
    }

    /**
     * Returns the last point of the last walk sub-step; both lists must be non-empty.
     */
    private LatLonPoint lastWalkPoint(BusStep step) {
        List<WalkStep> walks = step.getWalk().getSteps();
        WalkStep lastWalk = walks.get(walks.size() - 1);
        List<LatLonPoint> latlngs = lastWalk.getPolyline();
        return latlngs.get(latlngs.size() - 1);
    }

    /**
     * The last and first points of the bus polyline serve as the line's end and start for transfer
     * links.
     */
    private LatLonPoint lastBusPoint(BusStep step) {
        RouteBusLineItem busLineItem = step.getBusLine();
        List<LatLonPoint> latlngs = busLineItem.getPolyline();
        return latlngs.get(latlngs.size() - 1);
    }

    private LatLonPoint firstBusPoint(BusStep step) {
        RouteBusLineItem busLineItem = step.getBusLine();
        List<LatLonPoint> latlngs = busLineItem.getPolyline();
        return latlngs.get(0);
    }

}
