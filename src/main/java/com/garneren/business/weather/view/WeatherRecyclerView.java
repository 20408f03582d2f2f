/*
 * A vertical list that renders the weather screen's sections through a SeriesAdapter with six
 * registered binders. The adapter and layout manager are created in onFinishInflate, so both exist
 * only for instances inflated from XML. setItems forwards a prepared list of ItemModels to the
 * adapter.
 */
package com.garneren.business.weather.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garneren.business.weather.forecast.HeaderItem;
import com.garneren.business.weather.forecast.HourlyListItem;
import com.garneren.business.weather.forecast.IndexItem;
import com.garneren.business.weather.forecast.RetryItem;
import com.garneren.business.weather.forecast.SevenDayItem;
import com.garneren.business.weather.forecast.TitleItem;
import com.garneren.lib.widget.seriesadapter.base.AdapterConfig;
import com.garneren.lib.widget.seriesadapter.base.ItemModel;
import com.garneren.lib.widget.seriesadapter.base.SeriesAdapter;

import java.util.List;

public class WeatherRecyclerView extends RecyclerView {

	private LinearLayoutManager layoutManager;

	private SeriesAdapter adapter;
	
	public WeatherRecyclerView(Context context) {
		super(context);
	}

	public WeatherRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeatherRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With no item animator, replacing the items redraws the sections without change
		// animations.
		setItemAnimator(null);
		setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getContext());
		setLayoutManager(layoutManager);
        AdapterConfig config = new AdapterConfig.Builder()
                .addBinder(new HeaderItem.HeaderBinder())
                .addBinder(new HourlyListItem.HourlyListBinder())
                .addBinder(new TitleItem.TitleBinder())
                .addBinder(new IndexItem.IndexBinder())
                .addBinder(new SevenDayItem.SevenDayBinder())
                .addBinder(new RetryItem.RetryItemBinder())
				.build();
		adapter = new SeriesAdapter(config);
		setAdapter(adapter);
	}

	@Override
	public LinearLayoutManager getLayoutManager() {

		return layoutManager;
	}

	/**
	 * Does nothing when onFinishInflate has not yet created the adapter.
	 */
	public void setItems(List<ItemModel> list) {
		if (adapter != null) {
			adapter.setItems(list);
		}
	}
}
