/*
 * Shows an empty-state row with a retry action for when weather data could not be shown.
 * RetryItemBinder creates a RetryViewHolder that holds the EmptyView. On each bind it hands that
 * view the item's retry listener and a message chosen by whether a network is available at that
 * moment. isSameItem reports no match for any object.
 */
package com.garneren.business.weather.forecast;

import android.view.View;

import com.garneren.business.weather.R;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.widget.EmptyView;
import com.garneren.lib.widget.OnRetryListener;
import com.garneren.lib.widget.seriesadapter.base.BaseItem;
import com.garneren.lib.widget.seriesadapter.base.BaseViewHolder;
import com.garneren.lib.widget.seriesadapter.base.ItemBinder;
import com.garneren.lib.widget.seriesadapter.base.ItemDiff;

public class RetryItem extends BaseItem implements ItemDiff {

    static final int layoutRes = R.layout.item_weather_retry;

    /**
     * Passed straight to the EmptyView on each bind; this class never calls it itself.
     */
    public OnRetryListener retryListener;

    public RetryItem(OnRetryListener retryListener){
        this.retryListener = retryListener;
    }

    public static final class RetryItemBinder extends ItemBinder {

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item) {
            bindView((RetryViewHolder) viewHolder, (RetryItem) item);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(View itemView) {
            return createViewHolder(itemView);
        }

        @Override
        public int type() {
            return layoutRes;
        }

        public RetryViewHolder createViewHolder(View itemView) {
            return new RetryViewHolder(itemView);
        }

        public void bindView(RetryViewHolder viewHolder, RetryItem item) {
            // Network state is read at bind time, not when the item is made, so a later rebind can
            // switch between the two messages.
            if(NetworkUtil.isNetworkAvailable()){
                viewHolder.emptyView.setRetryListener(item.retryListener).setMessage("暂无天气信息，请稍后重试");
            } else {
                // The offline tip comes from a string resource, loaded through the context that
                // AppProxy holds.
                String networkErrorTip = AppProxy.getInstance().getContext().getResources().getString(
                    R.string.common_network_error_tips);
                viewHolder.emptyView.setRetryListener(item.retryListener).setMessage(networkErrorTip);
            }
        }
    }

    public static final class RetryViewHolder extends BaseViewHolder {
        EmptyView emptyView;
        public RetryViewHolder(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    @Override
    public int itemType() {
        return layoutRes;
    }

    @Override
    public boolean isSameItem(Object object) {
        // Returns false even when given this same instance.
        return false;
    }
}
