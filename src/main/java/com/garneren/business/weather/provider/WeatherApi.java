/*
 * Retrofit interface declaring two POST endpoints that both send a CityRequest body and wrap their
 * results in BaseV2Resp. gainWeatherInfo returns a Call that the caller executes or enqueues.
 * queryWeatherDetail returns an RxJava Single, which WeatherRepository composes with a response
 * transformer before filtering and caching the details.
 */
package com.garneren.business.weather.provider;

import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.net.request.CityRequest;
import com.garneren.business.weather.net.response.WeatherResponse;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Body;

public interface WeatherApi {

    /**
     * 获取天气信息
     */
    @POST("platform/weather/gainWeatherInfo")
    Call<BaseV2Resp<WeatherResponse>> gainWeatherInfo(@Body CityRequest cityRequest);


    /**
     * 查询天气详情
     */
    @POST("platform/weather/queryWeatherDetail")
    Single<BaseV2Resp<WeatherDetailsInfo>> queryWeatherDetail(@Body CityRequest cityRequest);
}
