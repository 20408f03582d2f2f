/*
 * Request body carrying a single city name, which Gson serializes under the JSON key localCity.
 */
package com.garneren.business.weather.net.request;

import com.google.gson.annotations.SerializedName;

public class CityRequest {
    @SerializedName("localCity")
    public String city;

    public CityRequest(String city) {
        this.city = city;
    }
}
