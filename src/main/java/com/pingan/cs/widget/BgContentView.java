package com.pingan.cs.widget;

import android.content.Context;

import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * Card of BgContentCell, which binds only the base cell style (padding, margin, background, size).
 */
public class BgContentView extends BaseCardView {
    public BgContentView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
    }
}
