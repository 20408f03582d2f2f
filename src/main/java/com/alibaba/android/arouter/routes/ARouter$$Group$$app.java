/*
 * Adds the single route of the "app" group, so a request for "/app/tab/main" resolves to
 * MainActivity once the router loads this group into its table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pingan.cs.MainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/tab/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/tab/main", "app", null, -1, Integer.MIN_VALUE));
  }
}
