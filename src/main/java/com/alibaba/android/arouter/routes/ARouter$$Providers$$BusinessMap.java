/*
 * Registers one provider in the index ARouter searches when a service is requested by its
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garneren.lib.nearby.location.LocationService;

import java.util.Map;

public class ARouter$$Providers$$BusinessMap implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Lookups must use this exact key string, and the path's first segment matches the group, map.
    providers.put("com.garneren.lib.router.location.LocationService", RouteMeta.build(RouteType.PROVIDER, LocationService.class, "/map/interfaceService/service", "map", null, -1, Integer.MIN_VALUE));
  }
}
