/*
 * Shows one life-index cell: a name with an icon drawn above it, and a short brief.
 * IndexChildBinder creates an IndexChildViewHolder that finds both text views once. On each bind
 * it sets the name and the icon, and shows the brief after passing it through
 * WeatherDisplayUtils.getIndexBrief. These cells fill the grid built by IndexItem.
 */
package com.garneren.business.weather.forecast;

import android.view.View;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.business.weather.provider.WeatherDisplayUtils;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

public class IndexChildItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_index_child;

    public String name;
    public String brief;
    /**
     * A drawable resource id shown above the name; 0 draws no icon.
     */
    public int iconRes;

    public IndexChildItem(String name, String brief, int iconRes) {
        this.name = name;
        this.brief = brief;
        this.iconRes = iconRes;
    }

    public static class IndexChildBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((IndexChildViewHolder) viewHolder, (IndexChildItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public IndexChildViewHolder createViewHolder(View itemView) {
            return new IndexChildViewHolder(itemView);
        }

        public void bindView(IndexChildViewHolder viewHolder, IndexChildItem item) {
            viewHolder.nameView.setText(item.name);
            // Only the top slot is set, so the icon appears above the text at its intrinsic size,
            // and any left, right or bottom drawable is cleared.
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            // The text shown is the display utility's result for the brief, not the raw brief.
            viewHolder.briefView.setText(WeatherDisplayUtils.getIndexBrief(item.brief));
        }
    }

    public static class IndexChildViewHolder extends BaseViewHolder {
        TextView briefView;
        TextView nameView;

        public IndexChildViewHolder(View itemView) {
            super(itemView);
            briefView = itemView.findViewById(R.id.index_brf);
            nameView = itemView.findViewById(R.id.index);
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
