package com.garneren.lib.widget;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * List footer for paged lists: "loading", "failed" and "no more" rows. With retry enabled a tap on
 * the failed row asks for the page again; without it the row only tells of the failure.
 */
public class PascLoadMoreView extends LoadMoreView {

    private boolean enableRetry;

    public void setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        TextView fail = holder.getView(R.id.load_more_fail);
        fail.setText(enableRetry ? "加载失败，点击重试" : "加载失败");
        // A clickable row keeps the tap from reaching the footer, which would retry.
        fail.setClickable(!enableRetry);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
