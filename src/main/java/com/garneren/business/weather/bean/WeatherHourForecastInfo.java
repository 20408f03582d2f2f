/*
 * Holds one hourly forecast entry that Gson fills from JSON and that DBFlow can store through
 * BaseModel. The JSON keys time, tmp and cond_txt fill hour, tmp and weatherState, while id and
 * city use their own field names as keys.
 */
package com.garneren.business.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class WeatherHourForecastInfo extends BaseModel {

    public long id;

    public String city; //城市

    @SerializedName("time")
    public String hour; //具体时间

    @SerializedName("tmp")
    public String tmp;  //温度

    @SerializedName("cond_txt")
    public String weatherState; //多云

    @Override
    public String toString() {
        // Prints all five fields for logging and debugging.
        return "WeatherHourForecastInfo{" +
                "id=" + id +
                ", city = '" + city + '\'' +
                ", hour = '" + hour + '\'' +
                ", tmp= '" + tmp + '\'' +
                ", weatherState='" + weatherState + '\'' +
                '}';
    }
}
