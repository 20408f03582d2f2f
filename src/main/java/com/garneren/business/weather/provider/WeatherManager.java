/*
 * Process-wide singleton that, once init receives the Application, sets up DBFlow with the weather
 * module's generated database holder and reads default city names from a raw resource. init must
 * run before getDefaultCities, because the list is only filled there; until then, or when loading
 * fails, it stays null.
 */
package com.garneren.business.weather.provider;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.garneren.lib.log.LogUtils;
import com.raizlabs.android.dbflow.config.BusinessWeatherGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class WeatherManager {


    private Context mContext;

    private String[] defaultCities;// 默认城市列表

    /**
     * Lazy holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final WeatherManager instance = new WeatherManager();
    }

    public static WeatherManager getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application context) {
        this.mContext = context;

        initDatabase();
        LogUtils.d("weather_log", "WEATHER_DETAILS_INFO platform/weather/queryWeatherDetail");

        loadDefaultCities();
    }

    private void initDatabase() {
        FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(mContext)
                .addDatabaseHolder(BusinessWeatherGeneratedDatabaseHolder.class).build());
    }

    private void loadDefaultCities() {
        try {
            Resources resource = mContext.getResources();
            // The resource is looked up by name at runtime, so a build without
            // weather_default_cities gets 0 here and returns early, leaving defaultCities null.
            int citiesId = resource.getIdentifier("weather_default_cities", "raw", mContext.getPackageName());
            if (citiesId <= 0) {
                return;
            }
            Properties properties = new Properties();
            try (InputStream is = resource.openRawResource(citiesId);
                 InputStreamReader reader = new InputStreamReader(is, "utf-8")) {
                properties.load(reader);
            }
            String citysStr = (String) properties.get("city_list");

            // Splits only when a comma is present: "A,B" gives ["A","B"], while a single name "A"
            // with no comma leaves defaultCities unset.
            if (!TextUtils.isEmpty(citysStr) && citysStr.contains(",")) {
                defaultCities = citysStr.split(",");
            }
            LogUtils.d("weather_log", "initDefaultCity mCitiesList = " + citysStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the field itself, which may be null if init was not called or nothing was loaded.
     */
    public String[] getDefaultCities() {
        return defaultCities;
    }

}
