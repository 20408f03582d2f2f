/*
 * Fills the "map" group with two activity routes and one provider route. The router reads the
 * RouteType of each entry to decide whether to start a screen or to hand back a service object.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.nearby.activity.LocationActivity;
import com.garneren.lib.nearby.activity.SearchAllNearByActivity;
import com.garneren.lib.nearby.location.LocationService;

import java.util.Map;

public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This PROVIDER entry means that navigating to the path yields a LocationService instance
    // instead of starting an activity.
    atlas.put("/map/interfaceService/service", RouteMeta.build(RouteType.PROVIDER, LocationService.class, "/map/interfaceservice/service", "map", null, -1, Integer.MIN_VALUE));
    atlas.put("/map/map/location", RouteMeta.build(RouteType.ACTIVITY, LocationActivity.class, "/map/map/location", "map", null, -1, Integer.MIN_VALUE));
    atlas.put("/map/map/main", RouteMeta.build(RouteType.ACTIVITY, SearchAllNearByActivity.class, "/map/map/main", "map", null, -1, Integer.MIN_VALUE));
  }
}
