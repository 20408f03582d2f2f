/*
 * Stand-in for AMap's search services (POI search, reverse geocoding, route planning), which
 * answer from AMap's servers and can't be reached here. Set the system property "app.map.search"
 * to this class's name and the nearby screens' searches (MapSearches) are answered from
 * stubs/data/pois.json: POIs by keyword or type within the search circle, nearest first, in pages;
 * the address of a point from the data file's area nearest it and the POIs around it; and one
 * straight route between two points per travel mode, with distance and time from a fixed speed.
 * Results arrive on the main thread with AMap's success code 1000.
 */
package stubs.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.map.MapSearches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StandInSearch implements MapSearches.Factory {
    static final int SUCCESS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public PoiSearch poiSearch(Context context, PoiSearch.Query query) {
        return new Pois(context, query);
    }

    @Override
    public MapSearches.Geocoder geocodeSearch(Context context) {
        return new Geocoder();
    }

    @Override
    public RouteSearch routeSearch(Context context) {
        return new Routes(context);
    }

    /** All data POIs as AMap items, with their distance from center when there is one. */
    static List<PoiItem> items(LatLonPoint center) {
        PoiData data = PoiData.get();
        List<PoiItem> items = new ArrayList<>();
        for (PoiData.Poi poi : data.pois) {
            PoiItem item = new PoiItem(poi.id, new LatLonPoint(poi.latitude, poi.longitude), poi.title, poi.address);
            item.setTel(poi.tel);
            item.setTypeDes(poi.typeDes);
            item.setTypeCode(poi.typeCode);
            item.setAdCode(poi.adCode);
            item.setProvinceName(data.location.province);
            item.setCityName(data.location.city);
            item.setCityCode(data.location.cityCode);
            item.setAdName(data.location.district);
            if (center != null) {
                item.setDistance((int) Math.round(distance(center, item.getLatLonPoint())));
            }
            items.add(item);
        }
        return items;
    }

    static double distance(LatLonPoint a, LatLonPoint b) {
        return PoiData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    private static boolean matches(PoiItem item, String keyword, String category) {
        if (!TextUtils.isEmpty(keyword) && !anyPart(keyword, item.getTitle(), item.getTypeDes())) {
            return false;
        }
        return TextUtils.isEmpty(category) || anyPart(category, null, item.getTypeDes());
    }

    /** Any of the "|" or "/" separated parts is in the title or among the type's names. */
    private static boolean anyPart(String parts, String title, String typeDes) {
        List<String> types = typeDes == null ? Collections.<String>emptyList() : Arrays.asList(typeDes.split(";"));
        for (String part : parts.split("[|/]")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            if (title != null && title.contains(part)) {
                return true;
            }
            for (String type : types) {
                if (type.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** POI search: keyword and type match, within the bound's circle, nearest first, one page. */
    static final class Pois extends PoiSearch {
        private Query query;
        private SearchBound bound;
        private OnPoiSearchListener listener;

        Pois(Context context, Query query) {
            super(context, query);
            this.query = query;
        }

        @Override
        public void setOnPoiSearchListener(OnPoiSearchListener listener) {
            this.listener = listener;
        }

        @Override
        public void setQuery(Query query) {
            this.query = query;
        }

        @Override
        public Query getQuery() {
            return query;
        }

        @Override
        public void setBound(SearchBound bound) {
            this.bound = bound;
        }

        @Override
        public SearchBound getBound() {
            return bound;
        }

        @Override
        public PoiResult searchPOI() {
            LatLonPoint center = bound != null ? bound.getCenter() : null;
            final List<PoiItem> found = new ArrayList<>();
            for (PoiItem item : items(center)) {
                if (!matches(item, query.getQueryString(), query.getCategory())) {
                    continue;
                }
                if (center != null && bound.getRange() > 0 && item.getDistance() > bound.getRange()) {
                    continue;
                }
                found.add(item);
            }
            if (center != null && bound.isDistanceSort()) {
                Collections.sort(found, new Comparator<PoiItem>() {
                    @Override
                    public int compare(PoiItem a, PoiItem b) {
                        return Integer.compare(a.getDistance(), b.getDistance());
                    }
                });
            }
            int pageSize = Math.max(1, query.getPageSize());
            int from = Math.max(0, query.getPageNum() - 1) * pageSize;
            ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()),
                    Math.min(from + pageSize, found.size())));
            int pageCount = (found.size() + pageSize - 1) / pageSize;
            return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), null, pageSize, pageCount, page);
        }

        @Override
        public void searchPOIAsyn() {
            final PoiResult result = searchPOI();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPoiSearched(result, SUCCESS);
                    }
                }
            });
        }
    }

    /** Reverse geocoding: the data file's area nearest the point, with the POIs within the query's radius. */
    static final class Geocoder implements MapSearches.Geocoder {
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Override
        public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Override
        public void getFromLocationAsyn(final RegeocodeQuery query) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRegeocodeSearched(new RegeocodeResult(query, address(query)), SUCCESS);
                    }
                }
            });
        }

        static RegeocodeAddress address(RegeocodeQuery query) {
            PoiData.Place place = PoiData.get().nearestArea(query.getPoint().getLatitude(), query.getPoint().getLongitude());
            List<PoiItem> near = new ArrayList<>();
            for (PoiItem item : items(query.getPoint())) {
                if (item.getDistance() <= query.getRadius()) {
                    near.add(item);
                }
            }
            Collections.sort(near, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Integer.compare(a.getDistance(), b.getDistance());
                }
            });
            RegeocodeAddress address = new RegeocodeAddress();
            address.setProvince(place.province);
            address.setCity(place.city);
            address.setDistrict(place.district);
            address.setCityCode(place.cityCode);
            address.setAdCode(place.adCode);
            address.setPois(near);
            address.setBusinessAreas(new ArrayList<BusinessArea>());
            String street = near.isEmpty() ? place.street : near.get(0).getSnippet();
            address.setFormatAddress(place.province + place.city + place.district + street);
            if (!near.isEmpty() && near.get(0).getDistance() <= 100) {
                address.setBuilding(near.get(0).getTitle());
            }
            return address;
        }
    }

    /** Route planning: one straight path per mode at a fixed speed (m/s). */
    static final class Routes extends RouteSearch {
        private OnRouteSearchListener listener;

        Routes(Context context) {
            super(context);
        }

        @Override
        public void setRouteSearchListener(OnRouteSearchListener listener) {
            this.listener = listener;
        }

        @Override
        public void calculateDriveRouteAsyn(DriveRouteQuery query) {
            final DriveRouteResult result = new DriveRouteResult();
            FromAndTo fromAndTo = query.getFromAndTo();
            float distance = (float) distance(fromAndTo.getFrom(), fromAndTo.getTo());
            DriveStep step = new DriveStep();
            step.setPolyline(line(fromAndTo));
            step.setDistance(distance);
            step.setDuration(distance / 8.3f);
            step.setAction("直行");
            step.setRoad("");
            step.setInstruction("直行" + Math.round(distance) + "米到达终点");
            DrivePath path = new DrivePath();
            path.setDistance(distance);
            path.setDuration((long) (distance / 8.3f));
            path.setStrategy("速度最快");
            path.setSteps(Collections.singletonList(step));
            result.setPaths(Collections.singletonList(path));
            result.setStartPos(fromAndTo.getFrom());
            result.setTargetPos(fromAndTo.getTo());
            result.setDriveQuery(query);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDriveRouteSearched(result, SUCCESS);
                }
            });
        }

        @Override
        public void calculateWalkRouteAsyn(WalkRouteQuery query) {
            final WalkRouteResult result = new WalkRouteResult();
            FromAndTo fromAndTo = query.getFromAndTo();
            float distance = (float) distance(fromAndTo.getFrom(), fromAndTo.getTo());
            WalkStep step = new WalkStep();
            step.setPolyline(line(fromAndTo));
            step.setDistance(distance);
            step.setDuration(distance / 1.2f);
            step.setAction("直行");
            step.setRoad("");
            step.setInstruction("步行" + Math.round(distance) + "米到达终点");
            WalkPath path = new WalkPath();
            path.setDistance(distance);
            path.setDuration((long) (distance / 1.2f));
            path.setSteps(Collections.singletonList(step));
            result.setPaths(Collections.singletonList(path));
            result.setStartPos(fromAndTo.getFrom());
            result.setTargetPos(fromAndTo.getTo());
            result.setWalkQuery(query);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onWalkRouteSearched(result, SUCCESS);
                }
            });
        }

        @Override
        public void calculateRideRouteAsyn(RideRouteQuery query) {
            final RideRouteResult result = new RideRouteResult();
            FromAndTo fromAndTo = query.getFromAndTo();
            float distance = (float) distance(fromAndTo.getFrom(), fromAndTo.getTo());
            RideStep step = new RideStep();
            step.setPolyline(line(fromAndTo));
            step.setDistance(distance);
            step.setDuration(distance / 4f);
            step.setAction("直行");
            step.setRoad("");
            step.setInstruction("骑行" + Math.round(distance) + "米到达终点");
            RidePath path = new RidePath();
            path.setDistance(distance);
            path.setDuration((long) (distance / 4f));
            path.setSteps(Collections.singletonList(step));
            result.setPaths(Collections.singletonList(path));
            result.setStartPos(fromAndTo.getFrom());
            result.setTargetPos(fromAndTo.getTo());
            result.setRideQuery(query);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRideRouteSearched(result, SUCCESS);
                }
            });
        }

        @Override
        public void calculateBusRouteAsyn(BusRouteQuery query) {
            final BusRouteResult result = new BusRouteResult();
            FromAndTo fromAndTo = query.getFromAndTo();
            float distance = (float) distance(fromAndTo.getFrom(), fromAndTo.getTo());
            BusStationItem departure = station("起点站", fromAndTo.getFrom());
            BusStationItem arrival = station("终点站", fromAndTo.getTo());
            RouteBusLineItem line = new RouteBusLineItem();
            line.setBusLineName("1路(起点站--终点站)");
            line.setPolyline(line(fromAndTo));
            line.setDistance(distance);
            line.setDuration(distance / 5.5f);
            line.setDepartureBusStation(departure);
            line.setArrivalBusStation(arrival);
            line.setPassStations(new ArrayList<BusStationItem>());
            BusStep step = new BusStep();
            step.setBusLines(Collections.singletonList(line));
            BusPath path = new BusPath();
            path.setDistance(distance);
            path.setBusDistance(distance);
            path.setDuration((long) (distance / 5.5f));
            path.setCost(2);
            path.setSteps(Collections.singletonList(step));
            result.setPaths(Collections.singletonList(path));
            result.setStartPos(fromAndTo.getFrom());
            result.setTargetPos(fromAndTo.getTo());
            result.setBusQuery(query);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBusRouteSearched(result, SUCCESS);
                }
            });
        }

        private static List<LatLonPoint> line(FromAndTo fromAndTo) {
            return new ArrayList<>(Arrays.asList(fromAndTo.getFrom(), fromAndTo.getTo()));
        }

        private static BusStationItem station(String name, LatLonPoint point) {
            BusStationItem item = new BusStationItem();
            item.setBusStationName(name);
            item.setLatLonPoint(point);
            return item;
        }
    }
}
