/*
 * Load-more footer for the com.chad.library LoadMoreView base class; it only supplies the layout
 * and the ids of its loading, failed and end views.
 */
package com.pingan.cs.widget;

import com.garneren.lib.workspace.R;

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_lodding;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.view_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

}
