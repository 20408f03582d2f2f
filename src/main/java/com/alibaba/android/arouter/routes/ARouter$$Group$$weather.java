/*
 * Registers the "weather" group: an activity route for WeatherDetailsActivity and a provider route
 * that hands out WeatherRouterService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.business.weather.WeatherDetailsActivity;
import com.garneren.business.weather.provider.WeatherRouterService;

import java.util.Map;

public class ARouter$$Group$$weather implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/weather/detail/main", RouteMeta.build(RouteType.ACTIVITY, WeatherDetailsActivity.class, "/weather/detail/main", "weather", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER route, so navigating to the key "/weather/interfaceService/service"
    // returns a service instance rather than opening a screen.
    atlas.put("/weather/interfaceService/service", RouteMeta.build(RouteType.PROVIDER, WeatherRouterService.class, "/weather/interfaceservice/service", "weather", null, -1, Integer.MIN_VALUE));
  }
}
