/*
 * Drives the city list in a selection popup with two kinds of row. The location row shows the
 * located city, or "定位失败" when there is none, and its button asks the hosting activity to locate
 * again. City rows show a name, and clicks on any row are passed to the listener given to the
 * constructor. A location result arrives through setLocationCity, which stores it and redraws the
 * list, so the location row updates on the next bind.
 */
package com.garneren.business.weather.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.weather.R;
import com.garneren.business.weather.WeatherDetailsActivity;
import com.garneren.business.weather.bean.CityItem;
import com.garneren.lib.widget.SelectPopupWindow;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeatherCityAdapter extends BaseMultiItemQuickAdapter implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Held weakly so the adapter does not keep the activity reachable; obtainLocation quietly does
     * nothing once the activity has been collected.
     */
    WeakReference activityRef;

    private SelectPopupWindow.OnItemClickListener listener;

    /**
     * Null or empty means no location is known, and the location row then shows the failure text.
     */
    private String locationCity;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public WeatherCityAdapter(WeatherDetailsActivity activity, List<CityItem> data, SelectPopupWindow.OnItemClickListener listener) {
        super(data);
        activityRef = new WeakReference(activity);
        this.listener = listener;
        // Each item type is tied to its own layout here, and CityItem.getItemType decides which
        // one a row gets.
        addItemType(CityItem.TYPE_SELECT_CITY, R.layout.item_weather_select_city_pop);
        addItemType(CityItem.TYPE_LOCATION_CITY, R.layout.item_weather_location_city_pop);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast expects every item in the list to be a CityItem, which is what the
        // constructor's list type supplies.
        CityItem city = (CityItem) o;
        convertItem(helper, city);
    }

    protected void convertItem(BaseViewHolder helper, final CityItem item) {
        switch (item.getItemType()) {
            case CityItem.TYPE_LOCATION_CITY:

                if (TextUtils.isEmpty(locationCity)) {
                    helper.setText(R.id.location_city, "定位失败");
                } else {
                    helper.setText(R.id.location_city, "当前定位：" + locationCity);
                }

                // The listener is set again on every bind because row views are recycled between
                // positions.
                helper.getView(R.id.weather_location).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obtainLocation();
                    }
                });
                break;
            case CityItem.TYPE_SELECT_CITY:
                // The color is set on every bind so a recycled view never keeps a color applied
                // elsewhere.
                helper.setTextColor(R.id.select_name, mContext.getResources().getColor(R.color.black_2e332f));
                helper.setText(R.id.select_name, item.cityName);
                break;
        }
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
        // Redraws every row, even though only the location row reads this field.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 转发点击事件
        if (listener != null) {
            // Passes the adapter, view and position on unchanged; with no listener set, clicks are
            // ignored.
            listener.onItemClick(adapter, view, position);
        }
    }

    private void obtainLocation() {
        // The activity may already be gone, so the reference is checked before use.
        final WeatherDetailsActivity activity = (WeatherDetailsActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        activity.obtainLocation();
    }

}
