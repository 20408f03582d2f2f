package com.garneren.lib.hybrid.callback;

import android.content.Context;

import com.garneren.lib.hybrid.widget.WebCommonTitleView;

/**
 * Lets the app style the web screen's title bar each time one is set up.
 */
public interface ToolBarCallback {
    void toolBarRecycleCallback(WebCommonTitleView webCommonTitleView, Context applicationContext, boolean isFrist);
}
