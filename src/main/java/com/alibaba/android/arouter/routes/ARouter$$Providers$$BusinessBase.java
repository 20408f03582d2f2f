/*
 * Indexes three provider classes by the fully qualified name of the interface each serves, so the
 * router can find a service from its interface rather than from a path. Two of the keys are the
 * router's own DegradeService and PathReplaceService, which it consults when a route is lost and
 * before a path is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garneren.business.user.provider.SocialSecurityService;
import com.garneren.lib.router.DegradeHandler;
import com.garneren.lib.router.PathReplacer;

import java.util.Map;

public class ARouter$$Providers$$BusinessBase implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The RouteMeta here keeps the mixed-case path and group, unlike the lowercased copy in the
    // society group file.
    providers.put("com.garneren.lib.router.society.ISociaSecurity", RouteMeta.build(RouteType.PROVIDER, SocialSecurityService.class, "/society/interfaceService/sociasecurity", "society", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeHandler.class, "/pascDegrade/path/degrade/", "pascDegrade", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplacer.class, "/pascReplace/path/replace/", "pascReplace", null, -1, Integer.MIN_VALUE));
  }
}
