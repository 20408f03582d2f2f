/*
 * Supplies WeatherDetailsInfo streams for a city from two sources: the local DBFlow cache and the
 * queryWeatherDetail endpoint. The network path filters out replies without a live weather state,
 * then saves accepted details through WeatherInfoHelper on an IO thread. The cache path later
 * reads those per-city tables back. Both deliver results on the Android main thread.
 */
package com.garneren.business.weather.provider;

import android.text.TextUtils;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.weather.bean.WeatherAqiInfo;
import com.garneren.business.weather.bean.WeatherAqiInfoAdapter;
import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.bean.WeatherForecastInfo;
import com.garneren.business.weather.bean.WeatherForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherHourForecastInfo;
import com.garneren.business.weather.bean.WeatherHourForecastInfoAdapter;
import com.garneren.business.weather.bean.WeatherIndexOfLife;
import com.garneren.business.weather.bean.WeatherIndexOfLifeAdapter;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.bean.WeatherLiveInfoAdapter;
import com.garneren.business.weather.net.request.CityRequest;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.net.ApiGenerator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WeatherRepository {


    /**
     * 获取cache的天气详情
     *
     * @param city 城市
     * @return 天气详情
     */
    public static Flowable<WeatherDetailsInfo> getWeatherDetailsFromCache(final String city) {
        // The check runs when the method is called, so an empty city throws at once instead of
        // arriving as a stream error.
        if (TextUtils.isEmpty(city)) {
            throw new IllegalArgumentException("city is null");
        }

        // The queries run on an IO thread for each subscription. They emit one assembled item or
        // an error, and LATEST keeps only the newest item if the subscriber lags.
        return Flowable.create(new FlowableOnSubscribe<WeatherDetailsInfo>() {
            @Override
            public void subscribe(FlowableEmitter<WeatherDetailsInfo> emitter) throws Exception {
                // The live-info row decides cache presence: without it the stream errors even if
                // other tables hold rows for the city.
                WeatherLiveInfo weatherliveInfo = SQLite.select().from(WeatherLiveInfo.class).where(WeatherLiveInfoAdapter.CITY.eq(city)).querySingle();
                if (weatherliveInfo != null) {
                    LogUtils.i("weather_log", "getWeatherDetailsInfoFromCache " + city);

                    // AQI may be null, and the hourly, daily and life-index lists may be empty
                    // when no rows match.
                    WeatherAqiInfo weatherAqiInfo = SQLite.select().from(WeatherAqiInfo.class).where(WeatherAqiInfoAdapter.CITY.eq(city)).querySingle();
                    List<WeatherHourForecastInfo> hourList = SQLite.select().from(WeatherHourForecastInfo.class).where(WeatherHourForecastInfoAdapter.CITY.eq(city)).queryList();
                    List<WeatherForecastInfo> dayList = SQLite.select().from(WeatherForecastInfo.class).where(WeatherForecastInfoAdapter.CITY.eq(city)).queryList();
                    List<WeatherIndexOfLife> lifeList = SQLite.select().from(WeatherIndexOfLife.class).where(WeatherIndexOfLifeAdapter.CITY.eq(city)).queryList();

                    WeatherDetailsInfo weatherDetailsInfo = new WeatherDetailsInfo();
                    weatherDetailsInfo.setLiveInfo(weatherliveInfo);
                    weatherDetailsInfo.setAqiInfo(weatherAqiInfo);
                    weatherDetailsInfo.setHourForecastList(hourList);
                    weatherDetailsInfo.setIndexOfLifeList(lifeList);
                    weatherDetailsInfo.setForecastList(dayList);
                    weatherDetailsInfo.setCity(weatherliveInfo.city);
                    LogUtils.i("weather_log", "getWeatherDetailsInfoFromCache " + city);
                    emitter.onNext(weatherDetailsInfo);
                } else {
                    LogUtils.i("weather_log", "getWeatherDetailsInfoFromCache error");
                    emitter.onError(new Throwable("无内容"));
                }

            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Queries the endpoint, drops unusable replies, stamps the requested city onto the result,
     * persists it on an IO thread, and delivers it on the main thread.
     */
    public static Flowable<WeatherDetailsInfo> getWeatherDetailsFromNet(final String city) {
        if (TextUtils.isEmpty(city)) {
            throw new IllegalArgumentException("city is null");
        }
        // The transformer converts the BaseV2Resp wrapper into the WeatherDetailsInfo that the
        // filter below receives.
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(WeatherApi.class)
                .queryWeatherDetail(new CityRequest(city)).compose(transformer)
                .filter(new Predicate<WeatherDetailsInfo>() {
                    @Override
                    public boolean test(WeatherDetailsInfo weatherDetailsInfo) throws Exception {
                        // Replies missing live info or with an empty weatherState are dropped, so
                        // the stream completes without any item instead of saving them.
                        return weatherDetailsInfo.getLiveInfo() != null && !TextUtils.isEmpty(weatherDetailsInfo.getLiveInfo().weatherState);
                    }
                })
                .toFlowable()
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<WeatherDetailsInfo>() {
                    @Override
                    public void accept(WeatherDetailsInfo weatherDetailsInfo) throws Exception {
                        // The city the caller asked for is set on the details before they are
                        // logged and saved.
                        weatherDetailsInfo.setCity(city);
                        LogUtils.i("weather_log", "getWeatherDetailsInfoFromNet " + weatherDetailsInfo);
                        WeatherInfoHelper.saveWeatherDetails(weatherDetailsInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
