package com.garneren.lib.nearby.map;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.RouteSearch;

/**
 * Makes the AMap searches the nearby screens run (POI search, reverse geocoding, route planning).
 * By default they are AMap's own, which ask AMap's servers; where those can't be reached (e.g.
 * under Robolectric), the system property {@link #SEARCH_PROPERTY} names a class implementing
 * {@link Factory} (public no-argument constructor) that answers instead.
 */
public final class MapSearches {
    public static final String SEARCH_PROPERTY = "app.map.search";

    /** The members of GeocodeSearch the app calls (GeocodeSearch itself is final). */
    public interface Geocoder {
        void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener);

        void getFromLocationAsyn(RegeocodeQuery query);
    }

    public interface Factory {
        PoiSearch poiSearch(Context context, PoiSearch.Query query);

        Geocoder geocodeSearch(Context context);

        RouteSearch routeSearch(Context context);
    }

    private MapSearches() {
    }

    public static PoiSearch newPoiSearch(Context context, PoiSearch.Query query) {
        Factory factory = standIn();
        return factory != null ? factory.poiSearch(context, query) : new PoiSearch(context, query);
    }

    public static Geocoder newGeocodeSearch(Context context) {
        Factory factory = standIn();
        if (factory != null) {
            return factory.geocodeSearch(context);
        }
        final GeocodeSearch search = new GeocodeSearch(context);
        return new Geocoder() {
            @Override
            public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
                search.setOnGeocodeSearchListener(listener);
            }

            @Override
            public void getFromLocationAsyn(RegeocodeQuery query) {
                search.getFromLocationAsyn(query);
            }
        };
    }

    public static RouteSearch newRouteSearch(Context context) {
        Factory factory = standIn();
        return factory != null ? factory.routeSearch(context) : new RouteSearch(context);
    }

    private static Factory standIn() {
        String name = System.getProperty(SEARCH_PROPERTY);
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            return (Factory) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("map search " + name + " cannot be made", e);
        }
    }
}
