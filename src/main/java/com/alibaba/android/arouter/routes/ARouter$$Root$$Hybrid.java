package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Groups of the web screen's routes.
 */
public class ARouter$$Root$$Hybrid implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hybrid_browser", ARouter$$Group$$hybrid_browser.class);
    routes.put("hybrid_government", ARouter$$Group$$hybrid_government.class);
  }
}
