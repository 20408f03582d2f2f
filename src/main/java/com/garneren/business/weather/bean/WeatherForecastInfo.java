package com.garneren.business.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One day of a city's forecast; a row of the `WeatherForecastInfo` table
 * (WeatherForecastInfoAdapter).
 */
public class WeatherForecastInfo extends BaseModel {

    public long id;

    public String city;

    public String date;

    public String time;

    public String tmp_max;

    public String tmp_min;

    @SerializedName("cond_txt_d")
    public String weatherState;
}
