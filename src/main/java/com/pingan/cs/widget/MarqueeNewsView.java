package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * News ticker card: the titles of the items roll up one by one (MarqueeNewsCell).
 */
public class MarqueeNewsView extends BaseCardView {
    UpRollView upRollView;

    public MarqueeNewsView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_marquee_news, this);
        upRollView = findViewById(R.id.up_roll_view);
    }
}
