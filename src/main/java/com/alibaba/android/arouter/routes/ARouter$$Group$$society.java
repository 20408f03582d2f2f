/*
 * Registers SocialSecurityService as a provider at "/society/interfaceService/sociasecurity". The
 * same class is also indexed by interface name in the BusinessBase provider group, so it can be
 * reached either by this path or by that interface.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.business.user.provider.SocialSecurityService;

import java.util.Map;

public class ARouter$$Group$$society implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/society/interfaceService/sociasecurity", RouteMeta.build(RouteType.PROVIDER, SocialSecurityService.class, "/society/interfaceservice/sociasecurity", "society", null, -1, Integer.MIN_VALUE));
  }
}
