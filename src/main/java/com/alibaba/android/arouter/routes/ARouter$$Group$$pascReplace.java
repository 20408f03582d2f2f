/*
 * Registers PathReplacer as a provider at "/pascReplace/path/replace/", with the trailing slash in
 * the key. Its RouteMeta stores the lowercase path and the group "pascreplace", unlike the
 * mixed-case group in the BusinessBase provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.router.PathReplacer;

import java.util.Map;

public class ARouter$$Group$$pascReplace implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pascReplace/path/replace/", RouteMeta.build(RouteType.PROVIDER, PathReplacer.class, "/pascreplace/path/replace/", "pascreplace", null, -1, Integer.MIN_VALUE));
  }
}
