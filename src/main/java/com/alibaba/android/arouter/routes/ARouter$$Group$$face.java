/*
 * Registers the five activity routes of the "face" group in the path table handed to loadInto.
 * Each put uses the mixed-case path as its key and a RouteMeta whose stored path is that same
 * string lowercased. The group "face" matches the first segment of every key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.module.face.activity.FaceCompareActivity;
import com.garneren.module.face.activity.FaceDetectLoginActivity;
import com.garneren.module.face.activity.FaceDetectRegisterActivity;
import com.garneren.module.face.activity.FaceDetectResetActivity;
import com.garneren.module.face.activity.FaceRealNameCompareActivity;

import java.util.Map;

public class ARouter$$Group$$face implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: the key "/face/detectCompare/main" stores the path "/face/detectcompare/main", and
    // only the key form is found by a map lookup. The other four entries follow the same pattern.
    atlas.put("/face/detectCompare/main", RouteMeta.build(RouteType.ACTIVITY, FaceCompareActivity.class, "/face/detectcompare/main", "face", null, -1, Integer.MIN_VALUE));
    atlas.put("/face/detectLogin/main", RouteMeta.build(RouteType.ACTIVITY, FaceDetectLoginActivity.class, "/face/detectlogin/main", "face", null, -1, Integer.MIN_VALUE));
    atlas.put("/face/detectRegister/main", RouteMeta.build(RouteType.ACTIVITY, FaceDetectRegisterActivity.class, "/face/detectregister/main", "face", null, -1, Integer.MIN_VALUE));
    atlas.put("/face/detectReset/main", RouteMeta.build(RouteType.ACTIVITY, FaceDetectResetActivity.class, "/face/detectreset/main", "face", null, -1, Integer.MIN_VALUE));
    atlas.put("/face/realNameCompare/main", RouteMeta.build(RouteType.ACTIVITY, FaceRealNameCompareActivity.class, "/face/realnamecompare/main", "face", null, -1, Integer.MIN_VALUE));
  }
}
