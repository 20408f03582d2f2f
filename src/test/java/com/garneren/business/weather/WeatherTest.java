package com.garneren.business.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.bean.WeatherHourForecastInfo;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.forecast.HeaderItem;
import com.garneren.business.weather.forecast.RetryItem;
import com.garneren.business.weather.provider.WeatherInfoHelper;
import com.garneren.business.weather.provider.WeatherRepository;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.home.model.WeatherViewModel;
import com.garneren.lib.router.weather.WeatherRouter;
import com.garneren.lib.widget.seriesadapter.base.ItemModel;
import com.garneren.lib.widget.seriesadapter.base.SeriesAdapter;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.pingan.cs.AppTestCase;
import com.pingan.cs.StartApp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.subscribers.TestSubscriber;
import stubs.backend.BackendServer;

/**
 * Weather against the backend stand-in: the home toolbar's weather through the weather service, and the
 * detail screen it opens (backend, per-city cache, city switch, offline fallback).
 */
public class WeatherTest extends AppTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the detail screen the way the home toolbar's tap does. */
    private static WeatherDetailsActivity openDetail(String city) throws Exception {
        WeatherRouter.openWeatherDetail(city);
        return startedActivity(WeatherDetailsActivity.class);
    }

    /** The city's weather as the cache gives it back. */
    private static WeatherDetailsInfo cached(String city) throws Exception {
        TestSubscriber<WeatherDetailsInfo> read = WeatherRepository.getWeatherDetailsFromCache(city).test();
        waitFor(() -> read.isTerminated() || read.valueCount() > 0);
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

    private static Callable<Boolean> showsTemperature(Activity activity, String tmp) {
        return () -> header(activity) != null && tmp.equals(header(activity).liveInfo.tmp);
    }

    @Test
    public void homeToolbarShowsTheCitysWeatherAndItsTapOpensThatCitysDetail() throws Exception {
        Activity main = StartApp.launchPastSplash(10000).get();
        waitFor(() -> "21℃".equals(text(main, com.garneren.lib.home.R.id.tv_weather)));
        assertEquals("常熟", text(main, com.garneren.lib.home.R.id.tv_location));
        ImageView icon = main.findViewById(com.garneren.lib.home.R.id.im_weather_icon);
        assertEquals(R.drawable.weather_icon_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Another strip shows the service's cached weather at once, before its own fetch answers.
        LinearLayout strip = new LinearLayout(main);
        for (int id : new int[] {com.garneren.lib.home.R.id.tv_weather, com.garneren.lib.home.R.id.tv_location}) {
            TextView view = new TextView(main);
            view.setId(id);
            strip.addView(view);
        }
        ImageView stripIcon = new ImageView(main);
        stripIcon.setId(com.garneren.lib.home.R.id.im_weather_icon);
        strip.addView(stripIcon);
        new WeatherViewModel(main, strip);
        assertEquals("21℃", ((TextView) strip.findViewById(com.garneren.lib.home.R.id.tv_weather)).getText().toString());

        main.findViewById(com.garneren.lib.home.R.id.weather_area).performClick();
        WeatherDetailsActivity detail = startedActivity(WeatherDetailsActivity.class);
        assertEquals("常熟", detail.getIntent().getStringExtra("city"));
        waitFor(showsTemperature(detail, "21"));
        assertEquals("良", header(detail).aqi.aqiType);
    }

    @Test
    public void switchingCityShowsAndSavesItAndKeepsEachCitysCacheApart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = openDetail("苏州");
        waitFor(showsTemperature(activity, "23"));

        PascToolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) popup.getContentView()).getAdapter();
        // Row 0 is the located city; the default cities follow in their listed order.
        ((BaseQuickAdapter.OnItemClickListener) adapter).onItemClick(adapter, null, 3);
        waitFor(showsTemperature(activity, "18"));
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

        // Row 0, where the phone is: the default fix's county-level city "常熟市".
        toolbar.performClick();
        ((BaseQuickAdapter.OnItemClickListener) adapter).onItemClick(adapter, null, 0);
        waitFor(showsTemperature(activity, "21"));
        assertEquals("常熟市", toolbar.getTitle().toString());
    }

    @Test
    public void withoutTheBackendsWeatherTheDetailShowsTheCitysCacheElseTheRetryRow() throws Exception {
        // The backend's data file has no weather for these two cities.
        WeatherDetailsInfo cached = new WeatherDetailsInfo();
        cached.setCity("北京");
        cached.setLiveInfo(new WeatherLiveInfo());
        cached.getLiveInfo().weatherState = "阴";
        cached.getLiveInfo().tmp = "5";
        cached.setHourForecastList(Collections.<WeatherHourForecastInfo>emptyList());
        WeatherInfoHelper.saveWeatherDetails(cached);

        Activity beijing = openDetail("北京");
        waitFor(showsTemperature(beijing, "5"));

        Activity hangzhou = openDetail("杭州");
        waitFor(() -> rows(hangzhou).size() == 1 && rows(hangzhou).get(0) instanceof RetryItem);
    }

    @Test
    public void offlineACityOpenedOnceStaysOnItsCachedPageAndANewCityEndsOnTheRetryRow() throws Exception {
        launchApp();
        // The screen locates the phone (常熟市) while it loads; the page stays on the city it opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherDetailsActivity online = openDetail("无锡");
        waitFor(showsTemperature(online, "18"));
        online.finish();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int port = backend.port();
        backend.stop();
        try {
            Activity offline = openDetail("无锡");
            waitFor(showsTemperature(offline, "18"));
            Activity never = openDetail("南京");
            waitFor(() -> rows(never).size() == 1 && rows(never).get(0) instanceof RetryItem);
            idle(1000, null);
            assertTrue(showsTemperature(offline, "18").call());
        } finally {
            backend = new BackendServer().start(port);
        }
    }
}
