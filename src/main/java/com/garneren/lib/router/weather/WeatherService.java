package com.garneren.lib.router.weather;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WeatherService extends IProvider {

    String getWeatherIcon(String city);
    /**
     * Only the temperature lookup takes a Context; the other lookups need just the city.
     */
    int getWeatherTemperature(Context context, String city);
    String getWeatherText(String city);
}
