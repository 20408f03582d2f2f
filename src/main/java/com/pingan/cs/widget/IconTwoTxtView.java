/*
 * Card that inflates item_life_icontwotxt in initViews and holds its icon, title, intro and line
 * views in package-visible fields; it sets no content itself.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 类描述：icon+二个文字布局
 */
public class IconTwoTxtView extends BaseCardView {
    ImageView icon;
    TextView titleText;
    TextView introText;
    View lineView;


    public IconTwoTxtView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // The layout is attached to this card, so findViewById on the card reaches its children.
        LayoutInflater.from(context).inflate(R.layout.item_life_icontwotxt, this);
        titleText = findViewById(R.id.title);
        introText = findViewById(R.id.intro);
        lineView = findViewById(R.id.line);
        icon = findViewById(R.id.icon);
    }

}
