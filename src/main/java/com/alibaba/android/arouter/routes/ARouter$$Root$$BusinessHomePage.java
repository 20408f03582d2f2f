/*
 * Maps groups homepage and main to their route-listing classes, and ARouter loads each only when
 * one of its paths is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$BusinessHomePage implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("homepage", ARouter$$Group$$homepage.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}
