package com.garneren.business.weather.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The short weather of a city (state, temperature, icon, air quality) that the weather service
 * hands out; a row of the `WeatherInfo` table (WeatherInfoAdapter).
 */
public class WeatherInfo extends BaseModel {

    public Long id;

    public String cond_txt;

    public String tmp;

    public String cond_image_url;

    public String qlty;

    public String city;
}
