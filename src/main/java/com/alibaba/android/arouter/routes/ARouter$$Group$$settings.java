/*
 * Adds the single "settings" group route, so a request for "/settings/feedback/main" resolves to
 * FeedBackActivity once the router loads this group into its path table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.feedback.activity.FeedBackActivity;

import java.util.Map;

public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/settings/feedback/main", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/settings/feedback/main", "settings", null, -1, Integer.MIN_VALUE));
  }
}
