/*
 * ARouter-registered implementation of WeatherService that gives other modules weather data as
 * JSON strings. getWeather and getCachedWeather each get a WeatherInfo from a different
 * WeatherInfoHelper lookup and serialize it with JsonUtils, returning null when nothing is found.
 * getWeatherIconRes hands the state string to WeatherDisplayUtils.
 */
package com.garneren.business.weather.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.weather.bean.WeatherInfo;
import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.router.weather.WeatherService;

/**
 * Callers find this service by this path string, so changing it breaks any lookup that uses the
 * old path.
 */
@Route(path = "/weather/interfaceService/service")
public class WeatherRouterService implements WeatherService {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getWeather(String city) {
        WeatherInfo weatherInfo = WeatherInfoHelper.getWeatherInfoForText(city);
        return weatherInfo == null ? null : JsonUtils.toJson(weatherInfo);
    }

    @Override
    public String getCachedWeather(String city) {
        WeatherInfo weatherInfo = WeatherInfoHelper.getWeatherInfoForIcon(city);
        return weatherInfo == null ? null : JsonUtils.toJson(weatherInfo);
    }

    @Override
    public int getWeatherIconRes(Context context, String weatherState) {
        return WeatherDisplayUtils.getWeatherIcon(context, weatherState);
    }
}
