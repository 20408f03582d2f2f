/*
 * Adds the single "login" group route, mapping "/login/login/main" to LoginActivity with no
 * parameter types, priority -1 and the Integer.MIN_VALUE extra value, so the router can open this
 * screen by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.module.login.activity.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/login/main", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/login/main", "login", null, -1, Integer.MIN_VALUE));
  }
}
