package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoiConverterTest {

    @Test
    public void locationTitleFallsBackFromDescriptionToPoiToStreet() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(31.64);
        location.setLongitude(120.74);
        location.setStreet("海虞北路");
        location.setCity("苏州市");
        location.setDistrict("常熟市");
        location.setAddress("海虞北路12号");

        PoiItem poi = PoiConverter.fromLocation(location);
        assertEquals("海虞北路", poi.getTitle());
        assertEquals("海虞北路", poi.getBusinessArea());
        assertEquals("常熟市", poi.getAdName());
        assertEquals(31.64, poi.getLatLonPoint().getLatitude(), 1e-9);

        location.setPoiName("虞山公园");
        assertEquals("虞山公园", PoiConverter.fromLocation(location).getTitle());
        assertNull(PoiConverter.fromLocation(null));
    }

    @Test
    public void regeocodeTitleFallsBackToPlaceholder() {
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("江苏省苏州市常熟市海虞北路");
        address.setCity("苏州市");
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(31.64, 120.74), 3000, GeocodeSearch.AMAP);

        PoiItem poi = PoiConverter.fromRegeocodeResult(new RegeocodeResult(query, address));
        assertEquals("[位置]", poi.getTitle());
        assertEquals("江苏省苏州市常熟市海虞北路", poi.getSnippet());
        assertEquals("苏州市", poi.getCityName());

        address.setTownship("虞山镇");
        assertEquals("虞山镇", PoiConverter.fromRegeocodeResult(new RegeocodeResult(query, address)).getTitle());
    }
}
