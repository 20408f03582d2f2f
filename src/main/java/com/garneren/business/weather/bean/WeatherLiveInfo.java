package com.garneren.business.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Current weather of a city; a row of the `WeatherLiveInfo` table (WeatherLiveInfoAdapter).
 */
public class WeatherLiveInfo extends BaseModel {

    public long id;

    public String city;

    @SerializedName("cond_txt")
    public String weatherState;

    public String tmp;

    public String cond_image_url;

    @SerializedName("fl")
    public String feel;

    public String wind_dir;

    public String wind_sc;

    public String vis;

    public String hum;

    public String pres;

    public String maxMin;
}
