/*
 * Gson model for weather data that WeatherViewModel parses from the cached weather string. It
 * carries temperature, condition text, condition image URL, air quality and city.
 */
package com.garneren.lib.home.model;

import com.google.gson.annotations.SerializedName;

public class WeatherInfo {


    @SerializedName("id")
    public Long id;
    @SerializedName("cond_txt")
    public String cond_txt;
    @SerializedName("tmp")
    public String tmp;
    @SerializedName("cond_image_url")
    public String cond_image_url;
    @SerializedName("qlty")
    public String qlty;
    public String city;
    /**
     * The string lists every field except city.
     */
    @Override
    public String toString() {
        return "WeatherInfo{" +
                "id=" + id +
                ", cond_txt='" + cond_txt + '\'' +
                ", tmp='" + tmp + '\'' +
                ", cond_image_url='" + cond_image_url + '\'' +
                ", qlty='" + qlty + '\'' +
                '}';
    }
}
