package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * Hot-word text with an optional icon (HotTextCardCell).
 */
public class TextHotView extends BaseCardView {
    TextView tvTitle;
    ImageView icon;

    public TextHotView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_text_hot, this);
        tvTitle = findViewById(R.id.tv_text_hot_title);
        icon = findViewById(R.id.iv_text_hot_icon);
    }
}
