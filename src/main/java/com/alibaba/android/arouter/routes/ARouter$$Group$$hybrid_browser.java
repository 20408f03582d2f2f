package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.hybrid.PascWebviewActivity;

import java.util.Map;

/**
 * The web screen under /hybrid_browser/webView/simple (PathReplacer maps /hybrid/webView/simple here); extras
 * "url" and "static_title_content".
 */
public class ARouter$$Group$$hybrid_browser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hybrid_browser/webView/simple", RouteMeta.build(RouteType.ACTIVITY, PascWebviewActivity.class, "/hybrid_browser/webView/simple", "hybrid_browser", null, -1, Integer.MIN_VALUE));
  }
}
