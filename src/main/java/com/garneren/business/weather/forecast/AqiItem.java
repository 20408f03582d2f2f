/*
 * Holds an AQI name and value pair and shows them in two text views of the item_weather_aqi
 * layout. AqiBinder builds an AqiViewHolder, which looks up both views once, and on each bind
 * copies the item's two strings into them. The binder's type() and the item's itemType() return
 * the same layout id.
 */
package com.garneren.business.weather.forecast;

import android.view.View;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

public class AqiItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_aqi;

    public String aqiName;
    public String aqiValue;

    /**
     * The value comes first and the name second, the reverse of the field order, so callers must
     * pass them in that order.
     */
    public AqiItem(String aqiValue, String aqiName) {
        this.aqiName = aqiName;
        this.aqiValue = aqiValue;
    }

    public static class AqiBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            // The casts assume this binder is only handed AqiViewHolder and AqiItem instances; any
            // other pair throws a ClassCastException.
            bindView((AqiViewHolder) viewHolder, (AqiItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public AqiViewHolder createViewHolder(View itemView) {
            return new AqiViewHolder(itemView);
        }

        public void bindView(AqiViewHolder viewHolder, AqiItem item) {
            viewHolder.nameView.setText(item.aqiName);
            viewHolder.valueView.setText(item.aqiValue);
        }
    }

    public static class AqiViewHolder extends BaseViewHolder {
        TextView valueView;
        TextView nameView;

        public AqiViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.aqi_value);
            nameView = itemView.findViewById(R.id.aqi_name);
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
