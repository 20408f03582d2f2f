package com.garneren.business.weather.provider;

import com.garneren.business.weather.bean.WeatherAqiInfo;
import com.garneren.business.weather.bean.WeatherAqiInfoAdapter;
import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.bean.WeatherForecastInfo;
import com.garneren.business.weather.bean.WeatherForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherHourForecastInfo;
import com.garneren.business.weather.bean.WeatherHourForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherIndexOfLife;
import com.garneren.business.weather.bean.WeatherIndexOfLifeAdapter;
import com.garneren.business.weather.bean.WeatherInfo;
import com.garneren.business.weather.bean.WeatherInfoAdapter;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.bean.WeatherLiveInfoAdapter;
import com.garneren.business.weather.net.request.CityRequest;
import com.garneren.business.weather.net.response.WeatherResponse;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;


import retrofit2.Response;

/**
 * The weather cache: each city's rows stand apart, and a city's new weather replaces only that
 * city's rows.
 */
public class WeatherInfoHelper {

    /** Replaces the cached details of details.getCity() with these. */
    public static void saveWeatherDetails(WeatherDetailsInfo details) {
        String city = details.getCity();
        Delete.table(WeatherLiveInfo.class, WeatherLiveInfoAdapter.CITY.eq(city));
        Delete.table(WeatherAqiInfo.class, WeatherAqiInfoAdapter.CITY.eq(city));
        Delete.table(WeatherHourForecastInfo.class, WeatherHourForecastInfoAdapter.CITY.eq(city));
        Delete.table(WeatherForecastInfo.class, WeatherForecastInfoAdapter.CITY.eq(city));
        Delete.table(WeatherIndexOfLife.class, WeatherIndexOfLifeAdapter.CITY.eq(city));
        if (details.getLiveInfo() != null) {
            details.getLiveInfo().city = city;
            details.getLiveInfo().insert();
        }
        if (details.getAqiInfo() != null) {
            details.getAqiInfo().city = city;
            details.getAqiInfo().insert();
        }
        if (details.getHourForecastList() != null) {
            for (WeatherHourForecastInfo hour : details.getHourForecastList()) {
                hour.city = city;
                hour.insert();
            }
        }
        if (details.getForecastList() != null) {
            for (WeatherForecastInfo day : details.getForecastList()) {
                day.city = city;
                day.insert();
            }
        }
        if (details.getIndexOfLifeList() != null) {
            for (WeatherIndexOfLife index : details.getIndexOfLifeList()) {
                index.city = city;
                index.insert();
            }
        }
    }

    /**
     * The city's weather from platform/weather/gainWeatherInfo, which then replaces the city's
     * cached row; null when the request fails. Blocks: call it off the main thread.
     */
    public static WeatherInfo getWeatherInfoForText(String city) {
        try {
            Response<BaseV2Resp<WeatherResponse>> response = ApiGenerator.createApi(WeatherApi.class)
                    .gainWeatherInfo(new CityRequest(city)).execute();
            BaseV2Resp<WeatherResponse> body = response.body();
            if (body == null || !"200".equals(body.code) || body.data == null || body.data.weather == null) {
                return null;
            }
            WeatherInfo weather = body.data.weather;
            weather.city = city;
            weather.id = null;
            Delete.table(WeatherInfo.class, WeatherInfoAdapter.CITY.eq(city));
            weather.insert();
            return weather;
        } catch (Exception e) {
            LogUtils.e("weather_log", "gainWeatherInfo " + city + " failed: " + e);
            return null;
        }
    }

    /** The city's cached weather, or null. */
    public static WeatherInfo getWeatherInfoForIcon(String city) {
        return SQLite.select().from(WeatherInfo.class).where(WeatherInfoAdapter.CITY.eq(city)).querySingle();
    }
}
