/*
 * Opens the weather detail path with the city under the "city" key, and looks up the
 * WeatherService provider by path through getService, casting the result.
 */
package com.garneren.lib.router.weather;

import android.os.Bundle;

import com.garneren.lib.router.Router;

public class WeatherRouter extends Router {
    /**
     * 跳转到天气详情页
     *
     * @param city 城市
     */
    public static void openWeatherDetail(String city) {
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        navigateWithBundle("/weather/detail/main", bundle);
    }

    public static WeatherService getWeatherService() {
        return (WeatherService) getService("/weather/interfaceService/service");
    }

}
