package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * Image card (ImageCardCell).
 */
public class CardView extends BaseCardView {
    ImageView imageView;

    public CardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_card_image, this);
        imageView = findViewById(R.id.iv_card_image);
    }
}
