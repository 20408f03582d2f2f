/*
 * Registers the two "search" group activity routes, both under the "/search/homepage" prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.search.activity.MainSearchActivity;
import com.garneren.lib.search.activity.MainSearchResultActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/homepage/main", RouteMeta.build(RouteType.ACTIVITY, MainSearchActivity.class, "/search/homepage/main", "search", null, -1, Integer.MIN_VALUE));
    // The two keys differ only in their last segment, "main" versus "result", and that segment
    // selects MainSearchActivity or MainSearchResultActivity.
    atlas.put("/search/homepage/result", RouteMeta.build(RouteType.ACTIVITY, MainSearchResultActivity.class, "/search/homepage/result", "search", null, -1, Integer.MIN_VALUE));
  }
}
