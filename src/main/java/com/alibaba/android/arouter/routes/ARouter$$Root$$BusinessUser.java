/*
 * Maps groups user, user3 and user5 to their route-listing classes, and ARouter loads each only
 * when one of its paths is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$BusinessUser implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("user3", ARouter$$Group$$user3.class);
    routes.put("user5", ARouter$$Group$$user5.class);
  }
}
