/*
 * Converts AMap location and reverse-geocode results into PoiItem objects. Each method picks a
 * title from a fallback chain and copies region and address fields. It returns null when the input
 * is null or any step throws, after printing the stack trace.
 */
package com.garneren.lib.nearby;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;

public class PoiConverter {

    public static PoiItem fromLocation(AMapLocation location) {
        if (location != null) {
            try {
                // Title fallback is description, then POI name, then street, then a fixed
                // placeholder; for example, an empty description and a POI name of 'Central Mall'
                // give 'Central Mall'.
                String title = location.getDescription();
                if (TextUtils.isEmpty(title)) title = location.getPoiName();
                if (TextUtils.isEmpty(title)) title = location.getStreet();
                if (TextUtils.isEmpty(title)) title = "[位置]";

                // The building id serves as the PoiItem id and the full address as its snippet.
                PoiItem poiItem = new PoiItem(location.getBuildingId(),
                        new LatLonPoint(location.getLatitude(), location.getLongitude()),
                        title, location.getAddress());
                poiItem.setAdCode(location.getAdCode());
                poiItem.setAdName(location.getDistrict());
                // The street is stored as the business area.
                poiItem.setBusinessArea(location.getStreet());
                poiItem.setCityCode(location.getCityCode());
                poiItem.setCityName(location.getCity());
                poiItem.setProvinceName(location.getProvince());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static PoiItem fromRegeocodeResult(RegeocodeResult regeocodeResult) {
        if (regeocodeResult != null) {
            try {
                // Title fallback for reverse geocoding is building, then neighborhood, then
                // township, then the placeholder.
                String title = regeocodeResult.getRegeocodeAddress().getBuilding();
                if (TextUtils.isEmpty(title))
                    title = regeocodeResult.getRegeocodeAddress().getNeighborhood();
                if (TextUtils.isEmpty(title))
                    title = regeocodeResult.getRegeocodeAddress().getTownship();
                if (TextUtils.isEmpty(title)) title = "[位置]";

                // Coordinates come from the query point rather than the decoded address, and the
                // id is the building name even when it is empty.
                PoiItem poiItem = new PoiItem(regeocodeResult.getRegeocodeAddress().getBuilding(),
                        regeocodeResult.getRegeocodeQuery().getPoint(),
                        title, regeocodeResult.getRegeocodeAddress().getFormatAddress());
                poiItem.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                poiItem.setAdName(regeocodeResult.getRegeocodeAddress().getDistrict());
                // Only the first business area is kept; with none, the business area is left
                // unset.
                if (regeocodeResult.getRegeocodeAddress().getBusinessAreas().size() > 0) {
                    poiItem.setBusinessArea(regeocodeResult.getRegeocodeAddress().getBusinessAreas().get(0).getName());
                }
                poiItem.setCityCode(regeocodeResult.getRegeocodeAddress().getCityCode());
                poiItem.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                poiItem.setProvinceName(regeocodeResult.getRegeocodeAddress().getProvince());
                return poiItem;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
