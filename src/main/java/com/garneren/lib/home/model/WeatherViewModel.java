/*
 * Drives a small weather widget. The constructor finds the text and icon views inside the given
 * root view, reads the current city from SpUtil and wires a tap to open the weather detail page.
 * initData first shows any cached WeatherInfo for that city, then refreshCity starts loadWeather.
 * loadWeather fetches a WeatherInfo2 on the RxJava io scheduler and writes it to the views on the
 * main thread. Each subscription is kept in a CompositeDisposable that release and onCleared
 * clear, so pending callbacks are no longer delivered.
 */
package com.garneren.lib.home.model;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.home.R;
import com.garneren.lib.router.weather.WeatherRouter;
import com.pingan.cs.WeatherInfo2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

public class WeatherViewModel extends ViewModel {
    Context mContext;
    private WeatherInfo2 weather;
    View rootView;
    private String cityName;
    TextView weatherText;
    TextView locationText;
    ImageView weatherIcon;

    /**
     * The root view must contain tv_weather, tv_location and im_weather_icon, because initData
     * writes to all three before the constructor returns.
     */
    public WeatherViewModel(Activity context, View view) {
        mContext = context;
        rootView=view;
        weatherText=rootView.findViewById(R.id.tv_weather);
        locationText=rootView.findViewById(R.id.tv_location);
        weatherIcon=rootView.findViewById(R.id.im_weather_icon);
        // When no current_city value has been saved, a fixed default city is used.
        cityName =(String)SpUtil.getInstance().getValue("current_city","常熟");
        // The listener reads cityName at tap time, so it follows the update that refreshCity
        // makes.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherRouter.openWeatherDetail(cityName);
            }
        });
        // initData runs last because it needs the views and cityName set above.
        initData();
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private void initData(){
        // The cached JSON is parsed first so the widget shows something before the background load
        // finishes; if parsing yields null, the views keep their layout values.
        com.garneren.lib.home.model.WeatherInfo info = JsonUtils.fromJson(WeatherRouter.getWeatherService().getCachedWeather(cityName), com.garneren.lib.home.model.WeatherInfo.class);
        if(info!=null) {
            // The temperature is the raw tmp string followed by the Celsius sign, so tmp "21" is
            // shown as "21℃".
            weatherText.setText(info.tmp + "℃");
            locationText.setText(info.city);
            // The weather service picks the icon resource from the condition text.
            int image = WeatherRouter.getWeatherService().getWeatherIconRes(mContext,info.cond_txt);
            weatherIcon.setImageResource(image);
        }

        refreshCity();
    }
    private void refreshCity() {
        // The city is read again from SpUtil, not taken from cityName, so a value saved in the
        // meantime is used.
        String city = (String) SpUtil.getInstance().getValue("current_city", "常熟");
        // If no weather is set or the stored city differs, cityName is updated before loading so
        // the tap listener opens the same city; otherwise the fixed default city is loaded.
        if (weather == null || !city.equals(cityName)) {
            cityName = city;
            loadWeather(city);
        } else {
            loadWeather("常熟");
        }
    }

    private void loadWeather(final String city) {

        // Flowable.create wraps the blocking getWeather call so that it runs on the io scheduler.
        // tryOnError does not pass the error to RxJavaPlugins once the stream is cancelled. The
        // onComplete in finally is ignored by the emitter when an error has already been
        // signalled.
        io.reactivex.disposables.Disposable disposable = Flowable.create(new FlowableOnSubscribe<WeatherInfo2>() {
            @Override
            public void subscribe(FlowableEmitter<WeatherInfo2> emitter) throws Exception {
                try {
                    WeatherInfo2 info = JsonUtils.fromJson(
                            WeatherRouter.getWeatherService().getWeather(city), WeatherInfo2.class);
                    // A null parse result is turned into an error, so the view shows its fallback
                    // text instead of staying unchanged.
                    if (info == null) {
                        Throwable throwable = new Throwable("无内容");
                        emitter.tryOnError(throwable);
                    }else {
                        emitter.onNext(info);
                    }

                } catch (Exception e) {
                    // Any exception from the service or the parser is printed and turned into an
                    // error, which routes it to the fallback branch below.
                    e.printStackTrace();
                    Throwable throwable = new Throwable("发生异常");
                    emitter.tryOnError(throwable);
                } finally {
                    emitter.onComplete();
                }

            }
        }, BackpressureStrategy.BUFFER).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((new Consumer<WeatherInfo2>() {
                    // observeOn puts this callback on the main thread, so the views can be written
                    // directly.
                    @Override
                    public void accept(WeatherInfo2 info) throws Exception {
                        if(info!=null) {
                            weatherText.setText(info.tmp + "℃");
                            locationText.setText(info.city);
                            int image = WeatherRouter.getWeatherService().getWeatherIconRes(mContext,info.cond_txt);
                            weatherIcon.setImageResource(image);
                        }
                    }
                }), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error the text shrinks to 11dp to fit the fallback message, and
                        // the location shows the default city.
                        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        weatherText.setText("暂无天气");
                        locationText.setText("常熟");
                    }
                });
        // Keeping the subscription lets release dispose of it if the model is cleared before the
        // load finishes.
        disposables.add(disposable);
    }

    /**
     * clear disposes of every held subscription but leaves the container usable, so a later
     * loadWeather can still add to it.
     */
    public void release() {
        disposables.clear();
    }

    /**
     * The framework calls this when the owning scope ends, which stops any load still in flight.
     */
    @Override
    protected void onCleared() {
        release();
        super.onCleared();
    }
}
