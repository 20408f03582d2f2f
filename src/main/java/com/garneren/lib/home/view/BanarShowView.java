/*
 * Carousel card built on BaseCardView. Its initViews override inflates view_banar_show into the
 * card and keeps references to the SliderLayout and to a plain view from that layout.
 */
package com.garneren.lib.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garneren.lib.widget.banner.SliderLayout;
import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 轮播图
 */
public class BanarShowView extends BaseCardView {
    SliderLayout slider;
    View view;
    Context context;

    public BanarShowView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews(Context context) {
        // The layout is inflated with this card as root, so findViewById on the card finds the
        // slider and the view.
        LayoutInflater.from(context).inflate(R.layout.view_banar_show, this);
        view = findViewById(R.id.view);
        slider = findViewById(R.id.slider);
    }

}
