package com.garneren.business.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.net.NetHeaders;
import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.bean.WeatherHourForecastInfo;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.forecast.HeaderItem;
import com.garneren.business.weather.forecast.RetryItem;
import com.garneren.business.weather.provider.WeatherInfoHelper;
import com.garneren.business.weather.provider.WeatherManager;
import com.garneren.business.weather.provider.WeatherRepository;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.home.model.WeatherViewModel;
import com.garneren.lib.net.NetConfig;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.router.RouterInitializer;
import com.garneren.lib.router.weather.WeatherRouter;
import com.garneren.lib.widget.seriesadapter.base.ItemModel;
import com.garneren.lib.widget.seriesadapter.base.SeriesAdapter;
import com.garneren.lib.widget.toolbar.PascToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.subscribers.TestSubscriber;
import stubs.backend.BackendServer;

/**
 * Weather against the backend stand-in: the home strip through the weather service, and the detail
 * screen opened by the strip's route (cache, backend, city switch).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProxy.getInstance().init(app, false);
        server = new BackendServer().start();
        System.setProperty(NetConfig.BASE_URL_PROPERTY, server.baseUrl());
        NetManager.init(new NetConfig.Builder(app).baseUrl("https://service-host.example/api/")
                .headers(NetHeaders.getHeaders(false)).isDebug(false).build());
        WeatherManager.getInstance().init(app);
        RouterInitializer.init(app, false);
        // ARouter keeps the first started application and its main-thread handler in statics: point
        // them at this test's, so that each test's routes start activities in its own application.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        ReflectionHelpers.setStaticField(router, "mContext", app);
        ReflectionHelpers.setStaticField(router, "mHandler", new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        System.clearProperty(NetConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The next activity started; the router starts it after its interceptors have run on their thread. */
    private Intent startedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Opens the detail screen the way the home strip's tap does. */
    private Activity openDetail(String city) throws Exception {
        // Drops what earlier screens started (their permission requests).
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        WeatherRouter.openWeatherDetail(city);
        Intent intent = startedActivity();
        assertEquals(city, intent.getStringExtra("city"));
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The city's weather as the cache gives it back. */
    private static WeatherDetailsInfo cached(String city) throws Exception {
        final TestSubscriber<WeatherDetailsInfo> read = WeatherRepository.getWeatherDetailsFromCache(city).test();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return read.isTerminated() || read.valueCount() > 0;
            }
        });
        read.assertNoErrors();
        return read.values().get(0);
    }

    private static List<ItemModel> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.weather_recyclerview);
        return ((SeriesAdapter) list.getAdapter()).getItems();
    }

    private static HeaderItem header(Activity activity) {
        for (ItemModel row : rows(activity)) {
            if (row instanceof HeaderItem) {
                return (HeaderItem) row;
            }
        }
        return null;
    }

    private static Callable<Boolean> showsTemperature(final Activity activity, final String tmp) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header(activity) != null && tmp.equals(header(activity).liveInfo.tmp);
            }
        };
    }

    @Test
    public void homeStripShowsTheStoredCitysWeatherThenFromTheCacheAndItsTapOpensThatCity() throws Exception {
        SpUtil.getInstance().putValue("current_city", "苏州");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout strip = strip(home);
        new WeatherViewModel(home, strip);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "23℃".equals(((TextView) strip.findViewById(com.garneren.lib.home.R.id.tv_weather)).getText().toString());
            }
        });
        assertEquals("苏州", ((TextView) strip.findViewById(com.garneren.lib.home.R.id.tv_location)).getText().toString());
        ImageView icon = strip.findViewById(com.garneren.lib.home.R.id.im_weather_icon);
        assertEquals(R.drawable.weather_icon_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second strip shows the cached weather at once, before its own fetch answers.
        server.stop();
        LinearLayout second = strip(home);
        new WeatherViewModel(home, second);
        assertEquals("23℃", ((TextView) second.findViewById(com.garneren.lib.home.R.id.tv_weather)).getText().toString());

        second.performClick();
        Intent detail = startedActivity();
        assertEquals("苏州", detail.getStringExtra("city"));
        assertEquals("com.garneren.business.weather.WeatherDetailsActivity", detail.getComponent().getClassName());
    }

    private static LinearLayout strip(Activity activity) {
        LinearLayout strip = new LinearLayout(activity);
        TextView weather = new TextView(activity);
        weather.setId(com.garneren.lib.home.R.id.tv_weather);
        TextView location = new TextView(activity);
        location.setId(com.garneren.lib.home.R.id.tv_location);
        ImageView icon = new ImageView(activity);
        icon.setId(com.garneren.lib.home.R.id.im_weather_icon);
        strip.addView(weather);
        strip.addView(location);
        strip.addView(icon);
        return strip;
    }

    @Test
    public void detailShowsTheCitysBackendWeatherAndSwitchingCityKeepsEachCitysCacheApart() throws Exception {
        Activity activity = openDetail("苏州");
        await(showsTemperature(activity, "23"));
        assertEquals("良", header(activity).aqi.aqiType);

        PascToolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView cities = (RecyclerView) popup.getContentView();
        BaseQuickAdapter adapter = (BaseQuickAdapter) cities.getAdapter();
        // Row 0 is the located city; the default cities follow in their listed order.
        ((BaseQuickAdapter.OnItemClickListener) adapter).onItemClick(adapter, null, 3);
        await(showsTemperature(activity, "18"));
        assertEquals("无锡", toolbar.getTitle().toString());
        assertEquals("无锡", SpUtil.getInstance().getValue("current_city", ""));

        WeatherDetailsInfo suzhou = cached("苏州");
        assertEquals("23", suzhou.getLiveInfo().tmp);
        assertEquals("良", suzhou.getAqiInfo().aqiType);
        assertEquals(6, suzhou.getHourForecastList().size());
        for (WeatherHourForecastInfo hour : suzhou.getHourForecastList()) {
            assertEquals("苏州", hour.city);
        }
        assertEquals(7, suzhou.getForecastList().size());
        assertEquals(6, suzhou.getIndexOfLifeList().size());
        assertEquals("18", cached("无锡").getLiveInfo().tmp);
    }

    @Test
    public void offlineDetailFallsBackToTheCitysCacheElseShowsTheRetryRow() throws Exception {
        WeatherDetailsInfo cached = new WeatherDetailsInfo();
        cached.setCity("苏州");
        cached.setLiveInfo(new WeatherLiveInfo());
        cached.getLiveInfo().weatherState = "阴";
        cached.getLiveInfo().tmp = "5";
        cached.setHourForecastList(Collections.<WeatherHourForecastInfo>emptyList());
        WeatherInfoHelper.saveWeatherDetails(cached);
        server.stop();

        Activity suzhou = openDetail("苏州");
        await(showsTemperature(suzhou, "5"));

        final Activity wuxi = openDetail("无锡");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(wuxi).size() == 1 && rows(wuxi).get(0) instanceof RetryItem;
            }
        });
    }
}
