/*
 * Maps three route groups to the classes listing their routes, and ARouter loads each group class
 * only when a path in it is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$BusinessBase implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pascDegrade", ARouter$$Group$$pascDegrade.class);
    routes.put("pascReplace", ARouter$$Group$$pascReplace.class);
    routes.put("society", ARouter$$Group$$society.class);
  }
}
