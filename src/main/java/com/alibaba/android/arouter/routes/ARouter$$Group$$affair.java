/*
 * Registers the two activity routes of the "affair" group in the router's path table. Each key
 * maps a path to a RouteMeta that names the screen class and its group, with no parameter-type
 * map, priority -1 and Integer.MIN_VALUE as the extra flags.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.affair.activity.AffairSearchActivity;
import com.garneren.lib.affair.activity.MayorBoxActivity;

import java.util.Map;

public class ARouter$$Group$$affair implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/affair/search/affair", RouteMeta.build(RouteType.ACTIVITY, AffairSearchActivity.class, "/affair/search/affair", "affair", null, -1, Integer.MIN_VALUE));
    atlas.put("/affair/work/mayorbox", RouteMeta.build(RouteType.ACTIVITY, MayorBoxActivity.class, "/affair/work/mayorbox", "affair", null, -1, Integer.MIN_VALUE));
  }
}
