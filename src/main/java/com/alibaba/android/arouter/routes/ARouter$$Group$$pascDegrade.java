/*
 * Registers DegradeHandler as a provider under "/pascDegrade/path/degrade/", with the trailing
 * slash as part of the key. The RouteMeta holds the lowercased path and the group "pascdegrade",
 * while the BusinessBase provider index records the group as "pascDegrade".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.router.DegradeHandler;

import java.util.Map;

public class ARouter$$Group$$pascDegrade implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pascDegrade/path/degrade/", RouteMeta.build(RouteType.PROVIDER, DegradeHandler.class, "/pascdegrade/path/degrade/", "pascdegrade", null, -1, Integer.MIN_VALUE));
  }
}
