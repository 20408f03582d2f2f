/*
 * Fills the router's table with the three activity routes of the "certification" group. loadInto
 * only puts entries, so loading it twice overwrites each key with a RouteMeta built from the same
 * values.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.garneren.module.certification.bank.BankCardCertificationActivity;
import com.garneren.module.certification.base.ChooseCertificationActivity;
import com.garneren.module.certification.face.FaceCertificationActivity;

import java.util.Map;

public class ARouter$$Group$$certification implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its capital letters while the path stored in the RouteMeta is all
    // lowercase. A case-sensitive lookup in this map therefore matches only the mixed-case
    // spelling, e.g. "/certification/bankcardCertification/main".
    atlas.put("/certification/bankcardCertification/main", RouteMeta.build(RouteType.ACTIVITY, BankCardCertificationActivity.class, "/certification/bankcardcertification/main", "certification", null, -1, Integer.MIN_VALUE));
    atlas.put("/certification/certification/main", RouteMeta.build(RouteType.ACTIVITY, ChooseCertificationActivity.class, "/certification/certification/main", "certification", null, -1, Integer.MIN_VALUE));
    atlas.put("/certification/scanFaceCertification/main", RouteMeta.build(RouteType.ACTIVITY, FaceCertificationActivity.class, "/certification/scanfacecertification/main", "certification", null, -1, Integer.MIN_VALUE));
  }
}
