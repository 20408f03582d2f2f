package com.garneren.lib.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh over the support SwipeRefreshLayout: a pull past the threshold reports
 * onRefresh() and shows the spinner until setRefreshing(false). Pull refresh can be switched off.
 * This layout has no push-to-load-more and draws its own spinner, so setPushLoadMoreEnable and
 * setHeaderImg change nothing and onPullEnable is never reported.
 */
public class PaSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullEnable(boolean isPushLoadMore);
    }

    public PaSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public PaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPushLoadMoreEnable(boolean enable) {
    }

    public void setHeaderImg(int resId) {
    }
}
