/*
 * Registers one route under the separate "user5" group, mapping the key "/user5/h5Address/main" to
 * AddressForH5Activity. The RouteMeta stores the lowercased path "/user5/h5address/main".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.user.address.activity.AddressForH5Activity;

import java.util.Map;

public class ARouter$$Group$$user5 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user5/h5Address/main", RouteMeta.build(RouteType.ACTIVITY, AddressForH5Activity.class, "/user5/h5address/main", "user5", null, -1, Integer.MIN_VALUE));
  }
}
