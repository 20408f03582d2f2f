/*
 * Registers one provider in the index ARouter searches when a service is requested by its
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garneren.lib.hybrid.eh.router.HybridBehaviorProvider;

import java.util.Map;

public class ARouter$$Providers$$HybridEH implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Requests for the IBehavior name resolve to HybridBehaviorProvider under path
    // /web/service/manager, in group web.
    providers.put("com.garneren.lib.hybrid.eh.router.IBehavior", RouteMeta.build(RouteType.PROVIDER, HybridBehaviorProvider.class, "/web/service/manager", "web", null, -1, Integer.MIN_VALUE));
  }
}
