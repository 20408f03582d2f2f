package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.hybrid.eh.router.HybridBehaviorProvider;

import java.util.Map;

public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/web/service/manager", RouteMeta.build(RouteType.PROVIDER, HybridBehaviorProvider.class, "/web/service/manager", "web", null, -1, Integer.MIN_VALUE));
  }
}
