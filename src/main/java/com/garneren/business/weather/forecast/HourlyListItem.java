/*
 * Wraps a list of hourly items into one row that shows them in a nested horizontal RecyclerView.
 * The item copies the given list. HourlyListBinder passes that copy to
 * HourlyListViewHolder.setItems, which replaces the contents of the holder's own ItemAdapter and
 * tells it to redraw. The nested adapter is built with only HourlyItemBinder, so the entries are
 * expected to be HourlyItem instances.
 */
package com.garneren.business.weather.forecast;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garneren.business.weather.R;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.BinderSet;
import com.garneren.lib.widget.seriesadapter.base.ItemAdapter;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;

import java.util.ArrayList;
import java.util.List;

public class HourlyListItem extends BaseItem {

    static final int layoutRes = R.layout.item_weather_12h;
    private List<BaseItem> items = new ArrayList<>();

    /**
     * Copying into a fresh list means later changes to the caller's list do not alter this item; a
     * null argument throws from addAll.
     */
    public HourlyListItem(List<BaseItem> items){
        this.items.clear();
        this.items.addAll(items);
    }

    public static final class HourlyListBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((HourlyListViewHolder) viewHolder, (HourlyListItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public HourlyListViewHolder createViewHolder(View itemView) {
            return new HourlyListViewHolder(itemView);
        }

        public void bindView(HourlyListViewHolder viewHolder, HourlyListItem item) {
            viewHolder.setItems(item.items);
        }
    }

    public static final class HourlyListViewHolder extends BaseViewHolder {
        RecyclerView recyclerView;
        public ItemAdapter adapter;
        public HourlyListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            // The layout is horizontal and not reversed, so the first hour sits at the left edge.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            BinderSet format = new BinderSet.Builder().add(new HourlyItem.HourlyItemBinder()).build();
            adapter = new ItemAdapter(format);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The adapter's list is cleared and refilled in place, then a full-change notification
         * makes it rebind every cell. An empty list leaves the row empty.
         */
        public void setItems(List<BaseItem> items){
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }
}
