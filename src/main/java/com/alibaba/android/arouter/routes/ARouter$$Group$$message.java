/*
 * Registers the "message" group: one activity route for MessageCenterActivity and one provider
 * route backed by PushServiceImpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.business.push.activity.MessageCenterActivity;
import com.garneren.business.push.message2.PushServiceImpl;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/center/main", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/message/center/main", "message", null, -1, Integer.MIN_VALUE));
    // The key spells "interfaceService" with a capital S, while the stored path is all lowercase,
    // so only the key form matches a map lookup.
    atlas.put("/message/interfaceService/number", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/message/interfaceservice/number", "message", null, -1, Integer.MIN_VALUE));
  }
}
