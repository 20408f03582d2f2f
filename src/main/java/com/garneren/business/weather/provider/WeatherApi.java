package com.garneren.business.weather.provider;

import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.net.request.CityRequest;
import com.garneren.business.weather.net.response.WeatherResponse;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.t;

import retrofit2.Call;
import retrofit2.b.o;
import retrofit2.http.Body;

/**
 * Both endpoints send the city as a CityRequest body.
 */
public interface WeatherApi {

    /**
     * 获取天气信息
     */
    @o("platform/weather/gainWeatherInfo")
    Call<BaseV2Resp<WeatherResponse>> gainWeatherInfo(@Body CityRequest cityRequest);


    /**
     * 查询天气详情
     */
    @o("platform/weather/queryWeatherDetail")
    t<BaseV2Resp<WeatherDetailsInfo>> queryWeatherDetail(@Body CityRequest cityRequest);
}
