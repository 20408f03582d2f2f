/*
 * Registers one provider in the index ARouter searches when a service is requested by its
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garneren.business.weather.provider.WeatherRouterService;

import java.util.Map;

public class ARouter$$Providers$$BusinessWeather implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Requests for the IWeather name resolve to WeatherRouterService, whose path
    // /weather/interfaceService/service sits in group weather.
    providers.put("com.garneren.lib.router.weather.IWeather", RouteMeta.build(RouteType.PROVIDER, WeatherRouterService.class, "/weather/interfaceService/service", "weather", null, -1, Integer.MIN_VALUE));
  }
}
