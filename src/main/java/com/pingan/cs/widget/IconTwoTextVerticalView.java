/*
 * Card that inflates item_lobby into itself in initViews and keeps its icon, title and info views
 * in package-visible fields for callers to fill.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 类描述：大厅。icon+两个文字布局
 */
public class IconTwoTextVerticalView extends BaseCardView {
    ImageView icon;
    TextView titleText;
    TextView infoText;

    public IconTwoTextVerticalView(Context context) {
        super(context);
    }


    @Override
    protected void initViews(Context context) {
        // Inflating into this makes the lookups below resolve against the card.
        LayoutInflater.from(context).inflate(R.layout.item_lobby, this);
        icon = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        infoText = findViewById(R.id.tv_info);
    }

}
