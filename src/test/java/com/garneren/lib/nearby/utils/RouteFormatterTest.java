package com.garneren.lib.nearby.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RouteFormatterTest {

    @Test
    public void distancesRoundDownPerRange() {
        assertEquals("12公里", RouteFormatter.formatDistance(12345));
        assertEquals("1.2公里", RouteFormatter.formatDistance(1234));
        assertEquals("1000米", RouteFormatter.formatDistance(1000));
        assertEquals("100米", RouteFormatter.formatDistance(149));
        assertEquals("10米", RouteFormatter.formatDistance(3));
    }

    @Test
    public void durationsShowHoursMinutesOrSeconds() {
        assertEquals("1小时1分钟", RouteFormatter.formatDuration(3661));
        assertEquals("60分钟", RouteFormatter.formatDuration(3600));
        assertEquals("59秒", RouteFormatter.formatDuration(59));
    }

    @Test
    public void busPathJoinsAlternativesAndStepsWithoutBrackets() {
        BusStep bus = new BusStep();
        bus.setBusLines(Arrays.asList(line("1路(南门--北门)"), line("5路(东站--西站)")));
        RailwayStationItem from = new RailwayStationItem();
        from.setName("常熟");
        RailwayStationItem to = new RailwayStationItem();
        to.setName("苏州");
        RouteRailwayItem railway = new RouteRailwayItem();
        railway.setTrip("G7001");
        railway.setDeparturestop(from);
        railway.setArrivalstop(to);
        BusStep train = new BusStep();
        train.setBusLines(Collections.<RouteBusLineItem>emptyList());
        train.setRailway(railway);
        BusPath path = new BusPath();
        path.setSteps(Arrays.asList(bus, train));

        assertEquals("1路 / 5路 > G7001(常熟 - 苏州)", RouteFormatter.describeBusPath(path));
        assertEquals("", RouteFormatter.describeBusPath(new BusPath()));
    }

    private static RouteBusLineItem line(String name) {
        RouteBusLineItem item = new RouteBusLineItem();
        item.setBusLineName(name);
        return item;
    }
}
