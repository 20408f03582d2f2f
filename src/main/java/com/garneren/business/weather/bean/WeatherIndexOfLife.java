/*
 * Holds one life-index entry, its name, brief rating and advice text, which Gson fills from the
 * type, brf and txt keys. It keeps id and city alongside and can be stored through DBFlow's
 * BaseModel.
 */
package com.garneren.business.weather.bean;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class WeatherIndexOfLife extends BaseModel {

    public long id;

    public String city;
    /**
     * 描述
     */
    @SerializedName("brf")
    public String brf;

    /**
     * 建议介绍
     */
    @SerializedName("txt")
    public String txt;

    /**
     * 名称 舒适度
     */
    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        // Prints all five fields for logging and debugging.
        return "WeatherIndexOfLife {" +
               "id=" + id +
                ", city='" + city + '\'' +
                ", brf='" + brf + '\'' +
                ", txt='" + txt + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
