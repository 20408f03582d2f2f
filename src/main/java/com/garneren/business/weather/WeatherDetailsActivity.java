/*
 * Shows the weather details screen for the city passed in the intent extra and lets the user
 * switch to another city from the toolbar title. On creation it draws cached details at once and
 * then asks the repository for fresh ones; if that fails it falls back to the cache again, and
 * only if the cache also fails does it show a retry row. Each result is turned into list rows
 * (live header, 24-hour strip, seven-day chart, life indices) and given to the recycler view.
 * Location permission is requested at start, and the located city fills the first entry of the
 * city popup. Every subscription goes into one CompositeDisposable, which is cleared in onDestroy.
 */
package com.garneren.business.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.base.activity.BaseLoadingActivity;
import com.garneren.business.weather.adapter.WeatherCityAdapter;
import com.garneren.business.weather.bean.CityItem;
import com.garneren.business.weather.bean.WeatherDetailsInfo;
import com.garneren.business.weather.bean.WeatherForecastInfo;
import com.garneren.business.weather.bean.WeatherHourForecastInfo;
import com.garneren.business.weather.bean.WeatherIndexOfLife;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.provider.WeatherDisplayUtils;
import com.garneren.business.weather.provider.WeatherManager;
import com.garneren.business.weather.provider.WeatherRepository;
import com.garneren.business.weather.forecast.HeaderItem;
import com.garneren.business.weather.forecast.HourlyItem;
import com.garneren.business.weather.forecast.HourlyListItem;
import com.garneren.business.weather.forecast.IndexChildItem;
import com.garneren.business.weather.forecast.IndexItem;
import com.garneren.business.weather.forecast.RetryItem;
import com.garneren.business.weather.forecast.SevenDayItem;
import com.garneren.business.weather.forecast.TitleItem;
import com.garneren.business.weather.view.WeatherRecyclerView;
import com.garneren.business.weather.view.WeatherSevenDayView;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.base.util.SpUtil;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener2;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.SelectPopupWindow;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.ItemModel;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.module.face.util.WindowHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as a router destination at "/weather/detail/main"; callers can also use start(),
 * which sets only the CITY extra.
 */
@Route(path = "/weather/detail/main")
public class WeatherDetailsActivity extends BaseLoadingActivity {

  protected PascToolbar toolbar;
  protected LinearLayout rootLayout;
  protected View mContentView;
  WeatherRecyclerView weatherRecyclerView;
  /**
   * Intent extra key for the city; onCreate finishes the screen when it is missing or empty.
   */
  public static final String CITY = "city";
  public static final String ARG_TITLE = "title";

  private String city;

  /**
   * Rows shown by the recycler view; each render clears and refills this same list, then passes it
   * to setItems again.
   */
  private List<ItemModel> items;
  /**
   * Row shown alone when neither the network nor the cache gives data; tapping it clears the list
   * and reloads from the network.
   */
  private RetryItem retryItem;

  /**
   * init() must run first because it sets the content view and finds the toolbar, which initView()
   * then uses.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
    city = getIntent().getStringExtra(CITY);
    if (TextUtils.isEmpty(city)) {
      finish();
      return;
    }
    initView();
    items = new ArrayList<>();
    LogUtils.i("weather_log", "mCity = " + city);
    // Cached details are drawn straight away so the screen is not empty while the network call
    // runs; a cache error is ignored here because loadWeatherDetail follows.
    disposables.add(WeatherRepository.getWeatherDetailsFromCache(city)
        .subscribe(new Consumer<WeatherDetailsInfo>() {
          @Override public void accept(WeatherDetailsInfo response) throws Exception {
            showWeather(response);
            // The toast only tells the user the cached data may be stale; the network request
            // below is still sent.
            if (!NetworkUtil.isNetworkAvailable()) {
              ToastUtil2.toastResString(R.string.weather_network_unavailable);
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            // disregard
          }
        }));
    // A successful network result goes through showWeather, which clears the rows, so it replaces
    // whatever the cache drew.
    loadWeatherDetail();
    retryItem = new RetryItem(new OnRetryListener() {
      @Override public void onRetry() {
        items.clear();
        weatherRecyclerView.setItems(items);
        loadWeatherDetail();
      }
    });
  }

  /**
   * Holds every subscription made by this screen so onDestroy can drop them all together.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private void initView() {
    weatherRecyclerView = findViewById(R.id.weather_recyclerview);
    cityNames = WeatherManager.getInstance().getDefaultCities();
    toolbar.setTitle(city);
    // The title only becomes a popup trigger, and only gets the arrow icon, when WeatherManager
    // returns at least one default city.
    if (cityNames != null && cityNames.length > 0) {
      toolbar.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          toggleCityPopup();
        }
      });
      // minEms 0 lets the title shrink to its text, so the arrow drawable sits beside the name
      // rather than at a fixed width.
      toolbar.getTitleView().setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
      toolbar.getTitleView().setMinEms(0);
      updateTitleArrow();
    }
  }

  /**
   * True while the popup is shown; it picks the red or black arrow and is reset by the popup's
   * dismiss listener.
   */
  private boolean cityListOpen;
  private SelectPopupWindow cityPopup;
  private WeatherCityAdapter cityAdapter;

  /**
   * The popup and its adapter are built lazily on the first tap and reused afterwards; cityItems
   * already exists by then because updateTitleArrow built it.
   */
  private void toggleCityPopup() {
    cityListOpen = !cityListOpen;
    updateTitleArrow();
    if (cityPopup == null) {
      cityAdapter = new WeatherCityAdapter(this, cityItems,
          new SelectPopupWindow.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              CityItem cityItem = cityItems.get(position);
              // 0 is the located-city entry
              if (cityItem.getItemType() == 0) {
                if (TextUtils.isEmpty(locatedCity)) {
                  //未获取到定位城市
                  return;
                }
                cityPopup.dismiss();
                // The chosen name is saved under "current_city" before the reload, so the choice
                // outlasts this screen.
                SpUtil.getInstance().putValue("current_city", locatedCity);
                switchCity(locatedCity);
                loadWeatherDetail();
              } else {
                cityPopup.dismiss();
                // A default city is switched to only when its name differs from the located city;
                // choosing a name equal to the located city just closes the popup.
                if (!locatedCity.equals(cityItem.cityName)) {
                  switchCity(cityItem.cityName);
                  SpUtil.getInstance().putValue("current_city", cityItem.cityName);
                  loadWeatherDetail();
                }
              }
            }
          });
      // Passes the located city known so far; later fixes reach the adapter through onLocated.
      if (cityAdapter != null) {
        cityAdapter.setLocationCity(locatedCity);
      }
      cityPopup =
          new SelectPopupWindow(WeatherDetailsActivity.this, ViewGroup.LayoutParams.MATCH_PARENT,
              cityAdapter, false);
      // Dismissing by any means, including a tap outside, resets the flag and turns the arrow back
      // to black.
      cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() {
          cityListOpen = false;
          updateTitleArrow();
        }
      });
    }
    cityPopup.showCover();
    cityPopup.showPopupAtView(toolbar.getTitleView());
  }

  /**
   * Besides swapping the arrow icon, this builds the city list the first time it runs, which
   * initView's call guarantees before any tap.
   */
  private void updateTitleArrow() {
    Drawable drawable = getResources().getDrawable(
        cityListOpen ? R.drawable.weather_icon_triangle_red
            : R.drawable.weather_icon_triangle_black);
    toolbar.getTitleView()
        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    if (cityItems == null) {
      buildCityList();
    }
  }

  /**
   * Skipped once the activity is finishing, so a retry or city change after finish() starts no
   * request.
   */
  private void loadWeatherDetail() {
    LogUtils.d("weather_log", "WeatherDetailsActivity getWeatherDetailInfo " + city);
    if (isFinishing()) {
      return;
    }
    showLoading();
    // The loading indicator is dismissed on both success and error, so it never stays up after one
    // attempt.
    disposables.add(WeatherRepository.getWeatherDetailsFromNet(city)
        .subscribe(new Consumer<WeatherDetailsInfo>() {
          @Override public void accept(WeatherDetailsInfo response) throws Exception {
            showWeather(response);
            dismissLoading();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            dismissLoading();
            // A failed network call gets a second chance from the cache before the retry row
            // appears.
            loadWeatherFallback();
          }
        }));
  }

  private void loadWeatherFallback() {
    disposables.add(WeatherRepository.getWeatherDetailsFromCache(city)
        .subscribe(new Consumer<WeatherDetailsInfo>() {
          @Override public void accept(WeatherDetailsInfo response) throws Exception {
            showWeather(response);
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            showRetry();
          }
        }));
  }

  /**
   * Replaces every row with the single retry row, so stale weather is not left under it.
   */
  private void showRetry() {
    items.clear();
    items.add(retryItem);
    weatherRecyclerView.setItems(items);
  }

  /**
   * A null result leaves the current rows untouched; otherwise sections are added in a fixed
   * order, and any section whose data is missing is left out.
   */
  private void showWeather(WeatherDetailsInfo weatherDetail) {
    if (weatherDetail == null) {
      return;
    }
    items.clear();
    addLiveInfo(weatherDetail);
    addHourForecast(weatherDetail);
    addSevenDayForecast(weatherDetail);
    addLifeIndex(weatherDetail);
    weatherRecyclerView.setItems(items);
  }

  /**
   * The header carries the live conditions and the AQI together; without live info the AQI is not
   * shown at all.
   */
  private void addLiveInfo(WeatherDetailsInfo weatherDetail) {
    WeatherLiveInfo liveInfo = weatherDetail.getLiveInfo();
    if (liveInfo != null) {
      HeaderItem headerItem = new HeaderItem();
      headerItem.liveInfo = liveInfo;
      headerItem.aqi = weatherDetail.getAqiInfo();
      items.add(headerItem);
    }
  }

  /**
   * When live info exists, a "now" entry built from it goes ahead of the hourly forecasts, so a
   * list of 24 hours gives 25 entries.
   */
  private void addHourForecast(WeatherDetailsInfo weatherDetail) {
    List<WeatherHourForecastInfo> hourForecastInfoList = weatherDetail.getHourForecastList();
    WeatherLiveInfo liveInfo = weatherDetail.getLiveInfo();
    if (hourForecastInfoList != null && hourForecastInfoList.size() > 0) {
      items.add(new TitleItem("24小时预报"));
      List<BaseItem> hourlyItems = new ArrayList<>();
      if (liveInfo != null) {
        hourlyItems.add(new HourlyItem("现在", liveInfo.weatherState, liveInfo.tmp));
      }
      for (WeatherHourForecastInfo hourForecastInfo : hourForecastInfoList) {
        hourlyItems.add(new HourlyItem(hourForecastInfo.hour, hourForecastInfo.weatherState,
            hourForecastInfo.tmp));
      }
      HourlyListItem hourlyListItem = new HourlyListItem(hourlyItems);
      items.add(hourlyListItem);
    }
  }

  /**
   * Needs more than two daily forecasts; with two or fewer the whole seven-day section and its
   * title are left out.
   */
  private void addSevenDayForecast(WeatherDetailsInfo weatherDetail) {
    List<WeatherForecastInfo> sevenDayInfoList = weatherDetail.getForecastList();
    if (sevenDayInfoList != null && sevenDayInfoList.size() > 2) {
      items.add(new TitleItem("未来7天"));
      ArrayList<WeatherSevenDayView.DayInfo> sevenDays = new ArrayList<>();
      // The item is added to the rows before its days are filled; it keeps a reference to the same
      // list, so the days added below still appear in it.
      SevenDayItem sevenDayItem = new SevenDayItem(sevenDays);
      items.add(sevenDayItem);
      LogUtils.d("weather_log", "sevenDayInfoList.size = " + sevenDayInfoList.size());
      for (WeatherForecastInfo forecastInfo : sevenDayInfoList) {
        //设置7天预报的天气图标
        int weatherIcon = WeatherDisplayUtils.getWeatherIcon(this, forecastInfo.weatherState);
        WeatherSevenDayView.DayInfo dayInfo =
            new WeatherSevenDayView.DayInfo(forecastInfo.date, forecastInfo.time,
                forecastInfo.tmp_max, forecastInfo.tmp_min,
                forecastInfo.weatherState, weatherIcon);
        sevenDayItem.days.add(dayInfo);
      }
    }
  }

  /**
   * Index types that WeatherDisplayUtils does not support are dropped, yet the title and the index
   * row are still added even if every entry was dropped.
   */
  private void addLifeIndex(WeatherDetailsInfo weatherDetail) {
    List<WeatherIndexOfLife> dataBeanList = weatherDetail.getIndexOfLifeList();
    if (dataBeanList != null && dataBeanList.size() > 0) {
      items.add(new TitleItem("生活指数"));
      List<BaseItem> indexChileItems = new ArrayList<>();
      for (WeatherIndexOfLife indexOfLife : dataBeanList) {
        if (WeatherDisplayUtils.isIndexSupported(indexOfLife.type)) {
          indexChileItems.add(
              new IndexChildItem(indexOfLife.brf, indexOfLife.type,
                  WeatherDisplayUtils.getIndexIcon(indexOfLife.type)));
        }
      }
      IndexItem indexItem = new IndexItem(indexChileItems);
      items.add(indexItem);
    }
  }

  /**
   * Stops the location request made with the same id 0 and listener, and drops pending
   * subscriptions so no callback touches the destroyed views.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    LbsManager.getInstance().cancelLocation(0, locationListener);
    disposables.clear();
  }

  private List<CityItem> cityItems;
  private String[] cityNames;

  /**
   * The first entry is an empty CityItem used as the located-city slot, which the popup handler
   * recognises by item type 0.
   */
  private void buildCityList() {
    cityItems = new ArrayList<>();
    cityItems.add(new CityItem());
    for (String cityName : cityNames) {
      // A default name is marked selected when the current city starts with it, so a title like
      // "Foo District" selects the default "Foo".
      boolean sameCity = city.startsWith(cityName);
      CityItem cityItem = new CityItem(cityName, sameCity);
      // Duplicate default names are skipped using CityItem's own equality.
      if (!cityItems.contains(cityItem)) {
        cityItems.add(cityItem);
      }
    }
  }

  /**
   * Marks exactly the entries whose name equals the new city as selected, then updates the field
   * that loadWeatherDetail reads; callers must switch before reloading.
   */
  private void switchCity(String city) {
    for (CityItem item : cityItems) {
      if (city.equals(item.cityName)) {
        item.selected = true;
      } else {
        item.selected = false;
      }
    }
    this.city = city;
    toolbar.setTitle(city);
  }

  protected LightMode getLightMode() {
    return LightMode.DARK;
  }

  public enum LightMode {
    LIGHT, DARK
  }

  /**
   * 启动详情Activity
   */
  public static final void start(Activity activity, String city) {
    Intent intent = new Intent(activity, WeatherDetailsActivity.class);
    intent.putExtra(CITY, city);
    activity.startActivity(intent);
  }

  public void obtainLocation() {
    requestLocationPermission();
  }

  private void registerLocation() {
    LbsManager.getInstance().requestLocation(0, locationListener);
  }

  /**
   * Filled only by onLocated; the popup's located entry does nothing while it is empty.
   */
  private String locatedCity = "";

  private LocationListener2 locationListener = new LocationListener2() {
    @Override public void onLocation(PascLocationData pascLocationData) {
      WeatherDetailsActivity.this.onLocated(pascLocationData);
    }

    @Override public void onFailure(LocationException e) {
      ToastUtil2.toastMsg("定位失败");
    }
  };

  /**
   * A fix that yields no usable name changes nothing; a usable one is saved under "location_city"
   * and pushed to the adapter if the popup exists.
   */
  private void onLocated(PascLocationData pascLocationData) {
    String cityName = parseCityName(pascLocationData);
    if (!TextUtils.isEmpty(cityName)) {
      SpUtil.getInstance().putValue("location_city", cityName);
      locatedCity = cityName;
      if (cityAdapter != null) {
        cityAdapter.setLocationCity(cityName);
      }
    }
  }

  /**
   * A district is preferred unless it ends with 区; a name longer than two characters loses a
   * trailing 县 (district) or 市 (city), so a three-character city name ending in 市 becomes two
   * characters while a two-character one stays whole.
   */
  private String parseCityName(PascLocationData pascLocationData) {
    if (pascLocationData != null) {
      String city = pascLocationData.getCity();
      String district = pascLocationData.getDistrict();
      if (!TextUtils.isEmpty(district) && !district.endsWith("区")) {
        int len = district.length();
        if (len > 2 && district.endsWith("县")) {
          district = district.substring(0, len - 1);
        }
        return district;
      } else if (!TextUtils.isEmpty(city)) {
        int len = city.length();
        if (len > 2 && city.endsWith("市")) {
          city = city.substring(0, len - 1);
        }
        return city;
      }
    }
    return null;
  }

  /**
   * Location is requested only when the permission is granted; a denial leaves locatedCity empty.
   */
  private void requestLocationPermission() {
    //动态申请权限
    disposables.add(PermissionUtils
        .request(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        .subscribe(new Consumer<Boolean>() {
          @Override public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              registerLocation();
            }
          }
        }));
  }

  /**
   * Builds the full-screen frame: the detail layout is inflated separately and added under the
   * toolbar inside the root LinearLayout.
   */
  private void init() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    WindowHelper.setFullScreen(this);
    setContentView(R.layout.activity_weather_detail);
    rootLayout = findViewById(R.id.root);
    toolbar = findViewById(R.id.toolbar);
    mContentView = LayoutInflater.from(this).inflate(R.layout.activity_weather_details, null);
    // Requested here, before onCreate checks the city, so the permission prompt comes up as soon
    // as the screen opens.
    requestLocationPermission();
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    rootLayout.addView(mContentView, params);
    toolbar.setVisibility(View.VISIBLE);
    Bundle bundle = getIntent().getExtras();
    String title = null;
    if (bundle != null) {
      title = bundle.getString(ARG_TITLE);
    }
    // Title falls back from the ARG_TITLE extra to the toolbar's own title and then to the
    // activity title; initView later replaces it with the city name.
    if (TextUtils.isEmpty(title)) {
      title = toolbar.getTitle().toString();
    }
    if (TextUtils.isEmpty(title)) {
      title = getTitle().toString();
    }
    toolbar.setTitle(title);
    if (toolbar != null) {
      toolbar.setDividerVisible(true);
      toolbar.addBackButton().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      });
    }
    switch (getLightMode()) {
    }
  }
}
