package com.garneren.business.weather.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garneren.business.weather.bean.WeatherInfo;
import com.garneren.business.weather.bean.WeatherInfoAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherStoreTest {

    private static WeatherInfo byCity(String city) {
        return SQLite.select().from(WeatherInfo.class).where(WeatherInfoAdapter.CITY.eq(city)).querySingle();
    }

    @Test
    public void weatherRowsAreSavedPerCityUpdatedInPlaceAndDeleted() {
        WeatherManager.getInstance().init(RuntimeEnvironment.getApplication());

        WeatherInfo suzhou = new WeatherInfo();
        suzhou.city = "苏州";
        suzhou.cond_txt = "多云";
        suzhou.tmp = "21";
        suzhou.save();
        WeatherInfo wuxi = new WeatherInfo();
        wuxi.city = "无锡";
        wuxi.cond_txt = "晴";
        wuxi.save();
        assertNotNull(suzhou.id);

        assertEquals("多云", byCity("苏州").cond_txt);
        assertEquals("21", byCity("苏州").tmp);
        assertEquals("晴", byCity("无锡").cond_txt);

        // A second save of a stored row updates it rather than adding a row.
        suzhou.cond_txt = "小雨";
        suzhou.save();
        assertEquals(2, SQLite.select().from(WeatherInfo.class).queryList().size());
        assertEquals("小雨", byCity("苏州").cond_txt);

        byCity("苏州").delete();
        assertNull(byCity("苏州"));
        assertNotNull(byCity("无锡"));
    }
}
