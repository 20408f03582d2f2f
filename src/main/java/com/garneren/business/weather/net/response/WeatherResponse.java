/*
 * Response payload whose one field holds the WeatherInfo that Gson reads from the JSON key
 * weather.
 */
package com.garneren.business.weather.net.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.weather.bean.WeatherInfo;

public class WeatherResponse {
    @SerializedName("weather")
    public WeatherInfo weather;
}
