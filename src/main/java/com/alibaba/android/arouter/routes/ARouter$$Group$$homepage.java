/*
 * Puts the five "homepage" activity routes into the router's table. Unlike several other groups,
 * every key here is identical to the lowercase path stored in its RouteMeta. The order of the puts
 * has no effect, because entries are read back by key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.home.activity.CdssActivity;
import com.garneren.lib.home.activity.EmrgencyActivity;
import com.garneren.lib.home.activity.MoreServerActivity;
import com.garneren.lib.home.activity.ScanCodeActivity;
import com.garneren.lib.home.activity.WisdomPoliceAffairsActivity;

import java.util.Map;

public class ARouter$$Group$$homepage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/homepage/moreserver/main", RouteMeta.build(RouteType.ACTIVITY, MoreServerActivity.class, "/homepage/moreserver/main", "homepage", null, -1, Integer.MIN_VALUE));
    // The path "/homepage/one/worn" leads to EmrgencyActivity, and callers must use exactly this
    // key string to reach that screen.
    atlas.put("/homepage/one/worn", RouteMeta.build(RouteType.ACTIVITY, EmrgencyActivity.class, "/homepage/one/worn", "homepage", null, -1, Integer.MIN_VALUE));
    atlas.put("/homepage/police/main", RouteMeta.build(RouteType.ACTIVITY, WisdomPoliceAffairsActivity.class, "/homepage/police/main", "homepage", null, -1, Integer.MIN_VALUE));
    atlas.put("/homepage/scron/cdss", RouteMeta.build(RouteType.ACTIVITY, CdssActivity.class, "/homepage/scron/cdss", "homepage", null, -1, Integer.MIN_VALUE));
    // This entry shares the "/homepage/scron" prefix with the line above, but the two are separate
    // keys, so both screens stay reachable.
    atlas.put("/homepage/scron/code", RouteMeta.build(RouteType.ACTIVITY, ScanCodeActivity.class, "/homepage/scron/code", "homepage", null, -1, Integer.MIN_VALUE));
  }
}
