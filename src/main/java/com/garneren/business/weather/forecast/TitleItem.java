/*
 * Shows a section heading as a single line of text. TitleBinder creates a TitleViewHolder that
 * looks up the title view once, and on each bind copies the item's title into it. The binder's
 * type() and the item's itemType() both return the item_weather_title layout id.
 */
package com.garneren.business.weather.forecast;

import android.view.View;
import android.widget.TextView;

import com.garneren.business.weather.R;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

public class TitleItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_title;

    /**
     * Shown as given; a null title is passed straight to setText.
     */
    public String title;

    public TitleItem(String title){
        this.title = title;
    }

    public static final class TitleBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((TitleViewHolder) viewHolder, (TitleItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        /**
         * Returns the same layout id as itemType() below; keep the two equal when changing the
         * layout.
         */
        @Override
        public int type() {
            return layoutRes;
        }

        public TitleViewHolder createViewHolder(View itemView) {
            return new TitleViewHolder(itemView);
        }

        public void bindView(TitleViewHolder viewHolder, TitleItem item) {
            viewHolder.titleView.setText(item.title);
        }
    }

    public static final class TitleViewHolder extends BaseViewHolder {
        TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
