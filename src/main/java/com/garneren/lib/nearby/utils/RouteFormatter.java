/*
 * Static helpers for route display. Distances and durations become short Chinese unit strings,
 * AMap points become map LatLng values, and a bus path becomes a one-line summary of its bus and
 * railway legs joined by " > ".
 */
package com.garneren.lib.nearby.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteFormatter {

  /**
   * Rounds down in coarse steps: 12345 gives 12公里, 1234 gives 1.2公里, and exactly 10000 takes the
   * decimal branch, giving 10.0公里. 234 rounds down in 50-metre steps to 200米, 47 gives 40米, and
   * anything from 0 to 9 shows 10米.
   */
  public static String formatDistance(int meters) {
    if (meters > 10000) {
      return (meters / 1000) + "公里";
    } else if (meters > 1000) {
      // 1.2公里
      float km = meters / 1000f;
      DecimalFormat decimalFormat = new DecimalFormat("##0.0");
      return decimalFormat.format(km) + "公里";
    } else if (meters > 100) {
      return (meters / 50 * 50) + "米";
    } else {
      int result = meters / 10 * 10;
      if (result == 0) {
        result = 10;
      }
      return result + "米";
    }
  }

  public static LatLng toLatLng(LatLonPoint latlng) {
    return new LatLng(latlng.getLatitude(), latlng.getLongitude());
  }

  public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> list) {
    ArrayList<LatLng> latLngList = new ArrayList<>();
    for (LatLonPoint latLonPoint : list) {
      latLngList.add(toLatLng(latLonPoint));
    }
    return latLngList;

  }

  /**
   * Exactly one hour (3600) takes the minutes branch, giving 60分钟, and 3725 gives 1小时2分钟, dropping
   * the leftover seconds.
   */
  public static String formatDuration(int secondDuration) {
    if (secondDuration > 60 * 60) {
      return (secondDuration / (60 * 60)) + "小时" + (secondDuration % (60 * 60) / 60) + "分钟";
    } else if (secondDuration >= 60) {
      return (secondDuration / 60) + "分钟";
    } else {
      return secondDuration + "秒";
    }
  }

  /**
   * Builds a summary such as "A / B > trip(from - to)". The bus line names of each step, with
   * their bracketed parts removed, are joined by " / ", and the legs are joined by " > ". A null
   * path or null steps give an empty string.
   */
  public static String describeBusPath(BusPath busPath) {
    if (busPath == null) {
      return String.valueOf("");
    }
    List<BusStep> steps = busPath.getSteps();
    if (steps == null) {
      return String.valueOf("");
    }
    StringBuffer sb1 = new StringBuffer();
    for (BusStep busStep : steps) {
      StringBuffer sb2 = new StringBuffer();
      if (busStep.getBusLines().size() > 0) {
        for (RouteBusLineItem item : busStep.getBusLines()) {
          if (item == null) {
            continue;
          }
          RouteBusLineItem busline = item;
          String lineName = stripBrackets(busline.getBusLineName());
          sb2.append(lineName);
          sb2.append(" / ");
        }
        // Removes the trailing three-character " / " separator from the step's line names.
        sb1.append(sb2.substring(0, sb2.length() - 3));
        sb1.append(" > ");
      }
      if (busStep.getRailway() != null) {
        RouteRailwayItem ri = busStep.getRailway();
        sb1.append(ri.getTrip() + "(" + ri.getDeparturestop().getName() + " - " +
            ri.getArrivalstop().getName() + ")");
        sb1.append(" > ");
      }
    }
    // no bus line or railway step was appended
    if (sb1.length() < 3) {
      return String.valueOf("");
    }
    // Strips the final three-character " > " separator.
    return sb1.substring(0, sb1.length() - 3);
  }

  public static String stripBrackets(String busline) {
    if (busline == null) {
      return String.valueOf("");
    }
    return busline.replaceAll("\\(.*?\\)", "");
  }
}
