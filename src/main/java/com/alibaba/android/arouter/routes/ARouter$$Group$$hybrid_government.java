package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.hybrid.PascWebviewActivity;

import java.util.Map;

/**
 * The web screen under /hybrid_government/webView/collection (PathReplacer maps /hybrid/webView/collection here); extras
 * "url" and "static_title_content".
 */
public class ARouter$$Group$$hybrid_government implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hybrid_government/webView/collection", RouteMeta.build(RouteType.ACTIVITY, PascWebviewActivity.class, "/hybrid_government/webView/collection", "hybrid_government", null, -1, Integer.MIN_VALUE));
  }
}
