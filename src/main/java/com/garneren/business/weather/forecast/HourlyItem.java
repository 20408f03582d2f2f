/*
 * Shows one hourly forecast cell with a time label, a weather icon and a temperature, and serves
 * as a child of the horizontal hourly list. HourlyItemBinder creates an HourlyViewHolder. On each
 * bind it picks the icon from the weather state and bolds the cell whose time is the "now" marker.
 */
package com.garneren.business.weather.forecast;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.provider.WeatherDisplayUtils;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

public class HourlyItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_12_child;

    public String time;
    public String weatherState;
    public String temperature;

    /**
     * Arguments are stored as given; none is checked for null.
     */
    public HourlyItem(String time, String weatherState, String temperature){
        this.time = time;
        this.weatherState = weatherState;
        this.temperature = temperature;
    }

    public static class HourlyItemBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((HourlyViewHolder) viewHolder, (HourlyItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public HourlyViewHolder createViewHolder(View itemView) {
            return new HourlyViewHolder(itemView);
        }

        public void bindView(HourlyViewHolder viewHolder, HourlyItem item) {
            // The "现在" (now) entry is bolded. The comparison is called on the constant, so a null
            // time falls into the normal branch instead of throwing.
            if ("现在".equals(item.time)) {
                viewHolder.timeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tempView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else{
                viewHolder.timeView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.tempView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.timeView.setText(item.time);
            // The icon resource is looked up from the state string, using the icon view's own
            // context.
            viewHolder.iconView.setImageResource(
                WeatherDisplayUtils.getWeatherIcon(viewHolder.iconView.getContext(), item.weatherState));
            viewHolder.tempView.setText(item.temperature);
        }
    }

    public static class HourlyViewHolder extends BaseViewHolder {
        TextView timeView;
        ImageView iconView;
        TextView tempView;

        public HourlyViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            iconView = itemView.findViewById(R.id.icon);
            tempView = itemView.findViewById(R.id.temp);
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
