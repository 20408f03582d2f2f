/*
 * Registers three activity routes under the "main" group, whose name is the first path segment of
 * each key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.home.activity.LobbyActivity;
import com.garneren.lib.home.activity.SearchActivity;
import com.garneren.lib.home.activity.WorkScheduleActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/moreservice/lobby", RouteMeta.build(RouteType.ACTIVITY, LobbyActivity.class, "/main/moreservice/lobby", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/search/server", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/main/search/server", "main", null, -1, Integer.MIN_VALUE));
    // This path has four segments, yet its group is "main", taken from the first segment, and not
    // "affair". The route is therefore present only after this group has been loaded, not the
    // affair group.
    atlas.put("/main/affair/work/schedule", RouteMeta.build(RouteType.ACTIVITY, WorkScheduleActivity.class, "/main/affair/work/schedule", "main", null, -1, Integer.MIN_VALUE));
  }
}
