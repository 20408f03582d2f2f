/*
 * Shows the current-conditions header: a background image, the temperature, a line with range,
 * state and feel, an AQI badge, and humidity, visibility, wind and pressure lines. HeaderBinder
 * fills a HeaderViewHolder from the item's WeatherLiveInfo and WeatherAqiInfo, reformatting some
 * strings before display. The holder keeps the bound AQI info in a field that the badge's click
 * listener reads when it opens an AqiDialog, so each bind must refresh that field.
 */
package com.garneren.business.weather.forecast;

import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.bean.WeatherAqiInfo;
import com.garneren.business.weather.bean.WeatherLiveInfo;
import com.garneren.business.weather.provider.WeatherDisplayUtils;
import com.garneren.business.weather.view.AqiDialog;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

public class HeaderItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_header;

    /**
     * Optional: when null, or when its aqi text is empty, the AQI badge is hidden.
     */
    public WeatherAqiInfo aqi;
    public WeatherLiveInfo liveInfo;

    public static final class HeaderBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((HeaderViewHolder) viewHolder, (HeaderItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public HeaderViewHolder createViewHolder(View itemView) {
            return new HeaderViewHolder(itemView);
        }

        public void bindView(HeaderViewHolder viewHolder, HeaderItem item) {
            // Without live data nothing is bound, so the views and aqiInfo keep their earlier
            // contents.
            if (item.liveInfo == null) {
                return;
            }
            viewHolder.bgView.setImageResource(
                WeatherDisplayUtils.getWeatherBackground(item.liveInfo.weatherState));
            viewHolder.currentTempView.setText(item.liveInfo.tmp);
            String maxMin = item.liveInfo.maxMin;
            if (!TextUtils.isEmpty(maxMin)) {
                // Replaces the slash between the two temperatures with a full-width tilde, e.g.
                // "25/18" becomes "25～18". The check skips null and empty strings.
                maxMin = maxMin.replace("/", "～");
            }
            viewHolder.tmpStateFeelView.setText(maxMin + "  "
                + item.liveInfo.weatherState + "  " + item.liveInfo.feel);
            if (item.aqi == null || TextUtils.isEmpty(item.aqi.aqi)) {
                // INVISIBLE rather than GONE keeps the badge's space in the layout, so the rows
                // around it do not shift.
                viewHolder.aqiLayout.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.aqiLayout.setVisibility(View.VISIBLE);
                viewHolder.aqiTypeView.setText(item.aqi.aqiType);
                viewHolder.aqiValueView.setText(item.aqi.aqi);

                // Only the last colour of the array returned for this AQI value is used, as the
                // background of the badge's line.
                int[] colors = WeatherDisplayUtils.getAqiColors(item.aqi.aqi);
                viewHolder.aqiLineView.setCardBackgroundColor(colors[colors.length - 1]);
            }
            // The label text is still set when the value is empty; the view is only hidden, so the
            // text built from a null value never shows.
            setVisibleIfNotEmpty(viewHolder.humidityView, item.liveInfo.hum);
            viewHolder.humidityView.setText("湿度 " + item.liveInfo.hum);
            setVisibleIfNotEmpty(viewHolder.visibilityView, item.liveInfo.vis);
            String vis = item.liveInfo.vis;
            if (!TextUtils.isEmpty(vis)) {
                // Shortens the unit, e.g. "10公里" becomes "10km".
                vis = vis.replace("公里", "km");
            }
            viewHolder.visibilityView.setText("能见度 " + vis);
            setVisibleIfNotEmpty(viewHolder.windView, item.liveInfo.wind_dir);
            String wind = item.liveInfo.wind_dir;
            if (!TextUtils.isEmpty(wind)) {
                // Collapses a doubled wind character, e.g. "东北风风" becomes "东北风".
                wind = wind.replace("风风", "风");
            }
            viewHolder.windView.setText(wind + " " + item.liveInfo.wind_sc);
            setVisibleIfNotEmpty(viewHolder.airPresView, item.liveInfo.pres);
            viewHolder.airPresView.setText("气压 " + item.liveInfo.pres);
            // Set at the end so that a later click opens the dialog with this item's AQI data.
            viewHolder.aqiInfo = item.aqi;
        }

        /**
         * Hides the view when content is null or empty and shows it otherwise; INVISIBLE keeps its
         * layout space.
         */
        private void setVisibleIfNotEmpty(TextView view, String content) {
            view.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static final class HeaderViewHolder extends BaseViewHolder {
        TextView currentTempView;
        TextView tmpStateFeelView;
        TextView humidityView;
        TextView visibilityView;
        TextView windView;
        TextView airPresView;
        RelativeLayout aqiLayout;
        TextView aqiValueView;
        TextView aqiTypeView;
        CardView aqiLineView;
        ImageView bgView;
        /**
         * Written by bindView and read only on click, so it reflects the last bind whose liveInfo
         * was non-null.
         */
        public WeatherAqiInfo aqiInfo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            currentTempView = itemView.findViewById(R.id.currentTemp);
            tmpStateFeelView = itemView.findViewById(R.id.tmp_state_feel);
            humidityView = itemView.findViewById(R.id.humidity);
            visibilityView = itemView.findViewById(R.id.visibility);
            windView = itemView.findViewById(R.id.wind);
            airPresView = itemView.findViewById(R.id.air_pres);
            aqiLayout = itemView.findViewById(R.id.aqi_layout);
            aqiValueView = itemView.findViewById(R.id.aqi_value);
            aqiTypeView = itemView.findViewById(R.id.aqi);
            aqiLineView = itemView.findViewById(R.id.aqi_line);
            bgView = itemView.findViewById(R.id.weather_bg);

            // The listener is created once per holder and reads aqiInfo when clicked rather than
            // capturing a value, so rebinding with new data needs no new listener.
            aqiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AqiDialog(v.getContext()).setInfo(aqiInfo).show();
                }
            });
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
