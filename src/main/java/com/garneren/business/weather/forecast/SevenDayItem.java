/*
 * Shows the seven-day forecast row by handing a list of day records to a WeatherSevenDayView,
 * which does the drawing. SevenDayBinder creates a SevenDayViewHolder that finds that view once
 * and passes it the item's list on each bind.
 */
package com.garneren.business.weather.forecast;

import android.view.View;

import com.garneren.business.weather.R;
import com.garneren.business.weather.view.WeatherSevenDayView;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

import java.util.List;

public class SevenDayItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_7_day;
    /**
     * Kept by reference, not copied, so changes the caller later makes to this list are seen at
     * the next bind.
     */
    public List<WeatherSevenDayView.DayInfo> days;

    public SevenDayItem(List<WeatherSevenDayView.DayInfo> days) {
        this.days = days;
    }

    public static class SevenDayBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((SevenDayViewHolder) viewHolder, (SevenDayItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public SevenDayViewHolder createViewHolder(View itemView) {
            return new SevenDayViewHolder(itemView);
        }

        public void bindView(SevenDayViewHolder viewHolder, SevenDayItem item) {
            // The list is passed on as is, with no check for null or empty.
            viewHolder.dayView.setWeatherInfos(item.days);
        }
    }

    public static class SevenDayViewHolder extends BaseViewHolder {
        WeatherSevenDayView dayView;

        public SevenDayViewHolder(View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.weather_seven_day_view);

        }

    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
