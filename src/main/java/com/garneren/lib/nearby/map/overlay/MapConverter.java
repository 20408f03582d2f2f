/*
 * Converts search-service LatLonPoint coordinates into map LatLng objects, either one at a time or
 * as a whole list kept in the same order; the list form builds a new ArrayList and leaves the
 * input untouched.
 */
package com.garneren.lib.nearby.map.overlay;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class MapConverter {
    public static LatLng toLatLng(LatLonPoint latlng) {
        return new LatLng(latlng.getLatitude(), latlng.getLongitude());
    }

    public static int BUFFER_SIZE = 2048;

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> list) {
        ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
        for (LatLonPoint latLonPoint : list) {
            latLngList.add(toLatLng(latLonPoint));
        }
        return latLngList;

    }

}
