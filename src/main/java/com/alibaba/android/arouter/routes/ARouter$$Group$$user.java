/*
 * Fills the "user" group with five activity routes, each keyed by its path string. Four keys use
 * mixed case while the path stored in their RouteMeta is lowercased. The exception is
 * "/user/credit/score_cs", which is already lowercase, so its key and stored path are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.lib.user.activity.AccountSecurityActivity;
import com.garneren.lib.user.activity.AccountVerifyActivity;
import com.garneren.lib.user.activity.AuthenticationIntroActivity;
import com.garneren.lib.user.activity.MyCreditScoreCsActivity;
import com.garneren.lib.user.address.activity.EditAddressActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Here the second and third segments both start with capitals ("Authentication/Intro"), and
    // the RouteMeta path becomes "/user/authentication/intro". A map lookup matches only the
    // capitalized key.
    atlas.put("/user/Authentication/Intro", RouteMeta.build(RouteType.ACTIVITY, AuthenticationIntroActivity.class, "/user/authentication/intro", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/accountSecurity/main", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/user/accountsecurity/main", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/accountVerify/main", RouteMeta.build(RouteType.ACTIVITY, AccountVerifyActivity.class, "/user/accountverify/main", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/credit/score_cs", RouteMeta.build(RouteType.ACTIVITY, MyCreditScoreCsActivity.class, "/user/credit/score_cs", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/editAddress/main", RouteMeta.build(RouteType.ACTIVITY, EditAddressActivity.class, "/user/editaddress/main", "user", null, -1, Integer.MIN_VALUE));
  }
}
