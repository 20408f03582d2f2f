/*
 * Adds the four "mine" group activity routes to the table passed in. Every key here equals the
 * lowercase path in its RouteMeta, so the two spellings agree.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.mine.activity.AboutActivity;
import com.garneren.lib.mine.activity.CardInfoActivity;
import com.garneren.lib.mine.activity.MineCardActivity;
import com.garneren.lib.mine.activity.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/about/main", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/mine/about/main", "mine", null, -1, Integer.MIN_VALUE));
    // "/mine/card/info" and "/mine/card/list" share the "card" segment but are separate keys,
    // pointing at CardInfoActivity and MineCardActivity. Renaming either key breaks every caller
    // that navigates by the old string.
    atlas.put("/mine/card/info", RouteMeta.build(RouteType.ACTIVITY, CardInfoActivity.class, "/mine/card/info", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/card/list", RouteMeta.build(RouteType.ACTIVITY, MineCardActivity.class, "/mine/card/list", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/setting/main", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/mine/setting/main", "mine", null, -1, Integer.MIN_VALUE));
  }
}
