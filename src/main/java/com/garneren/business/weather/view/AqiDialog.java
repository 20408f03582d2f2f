/*
 * Shows an air-quality reading in a dialog pinned near the top of the screen: a circular gauge
 * plus a three-column grid of one tile per pollutant. Callers are expected to call setInfo and
 * then show. setInfo fills the private items list and updates the gauge right away. show copies
 * that list into the grid's adapter just before the dialog appears.
 */
package com.garneren.business.weather.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.bean.WeatherAqiInfo;
import com.garneren.business.weather.forecast.AqiItem;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.widget.seriesadapter.base.AdapterConfig;
import com.garneren.lib.widget.seriesadapter.base.SeriesAdapter;

import java.util.ArrayList;

public class AqiDialog extends Dialog {

    RecyclerView mRecyclerView;
    ImageView closeButton;
    SeriesAdapter adapter;
    /**
     * Staging list that setInfo fills. It reaches the adapter only when show runs, so calling
     * setInfo on a dialog that is already showing leaves the grid unchanged.
     */
    ArrayList<AqiItem> items = new ArrayList<>();
    WeatherAqiCircleView circleView;

    public AqiDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.weather_aqi_layout);
        mRecyclerView = findViewById(R.id.weather_aqi_recyclerview);
        closeButton = findViewById(R.id.weather_aqi_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //设置圆弧显示
        circleView = findViewById(R.id.weather_aqi_circle);


        mRecyclerView.setHasFixedSize(true);
        // Three columns, so all six pollutant tiles fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        AdapterConfig config = new AdapterConfig.Builder()
                .addBinder(new AqiItem.AqiBinder()).build();
        adapter = new SeriesAdapter(config);
        mRecyclerView.setAdapter(adapter);
        // Runs after setContentView, because the width and position are written into the window's
        // existing attributes.
        applyWindowLayout();
    }

    /**
     * Adds tiles in a fixed order, skipping any pollutant whose string is null or empty. It
     * returns the dialog, so callers can chain setInfo(info).show(). info.aqi goes through
     * Integer.valueOf, so it must be a plain integer string; the gauge then clamps it to 0..400.
     */
    public Dialog setInfo(WeatherAqiInfo info) {
        items.clear();
        if (!TextUtils.isEmpty(info.pm10)) {
            items.add(new AqiItem(info.pm10, "PM10"));
        }
        if (!TextUtils.isEmpty(info.pm25)) {
            items.add(new AqiItem(info.pm25, "PM2.5"));
        }
        if (!TextUtils.isEmpty(info.no2)) {
            items.add(new AqiItem(info.no2, "二氧化氮"));
        }
        if (!TextUtils.isEmpty(info.so2)) {
            items.add(new AqiItem(info.so2, "二氧化硫"));
        }
        if (!TextUtils.isEmpty(info.co)) {
            items.add(new AqiItem(info.co, "一氧化碳"));
        }
        if (!TextUtils.isEmpty(info.o3)) {
            items.add(new AqiItem(info.o3, "臭氧"));
        }
        circleView.setValue(Integer.valueOf(info.aqi));
        circleView.setAqiType(info.aqiType);
        return this;
    }


    private void applyWindowLayout() {
        int windowWidth = ScreenUtils.getWindowWidth(getContext());
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Screen width minus 30dp, centred horizontally, which leaves 15dp on each side; the y
        // offset moves the dialog 74dp down from the top.
        attributes.width = windowWidth - DensityUtils.dp2px(30);
        attributes.y = DensityUtils.dp2px(74);
        attributes.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void show() {
        // An empty list leaves the adapter's previous tiles in place instead of clearing them.
        if (items != null && !items.isEmpty()) {
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
        }

        super.show();
    }
}
