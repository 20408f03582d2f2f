/*
 * Registers one provider in the index ARouter searches when a service is requested by its
 * interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.garneren.business.push.message2.PushServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$BusinessPush implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A request for the IPushService name yields a PushServiceImpl route in group message, with no
    // parameter types.
    providers.put("com.garneren.lib.router.messagecenter.IPushService", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/message/interfaceService/number", "message", null, -1, Integer.MIN_VALUE));
  }
}
