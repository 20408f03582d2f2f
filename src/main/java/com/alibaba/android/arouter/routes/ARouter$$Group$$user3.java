/*
 * Registers one route under its own "user3" group, mapping "/user3/userInformation/main" to
 * UserPruductionActivity. Because the group is separate, this route is loaded apart from the
 * "user" group, even though the class shares a package with EditAddressActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.user.address.activity.UserPruductionActivity;

import java.util.Map;

public class ARouter$$Group$$user3 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user3/userInformation/main", RouteMeta.build(RouteType.ACTIVITY, UserPruductionActivity.class, "/user3/userinformation/main", "user3", null, -1, Integer.MIN_VALUE));
  }
}
