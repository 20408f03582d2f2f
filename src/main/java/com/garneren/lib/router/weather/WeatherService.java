package com.garneren.lib.router.weather;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WeatherService extends IProvider {

    String getCachedWeather(String city);
    /**
     * Only the icon lookup takes a Context; the other lookups need just the city.
     */
    int getWeatherIconRes(Context context, String weatherState);
    String getWeather(String city);
}
