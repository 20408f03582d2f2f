package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * Full-width image card (FullCardCell).
 */
public class FullCardView extends BaseCardView {
    ImageView cardImage;

    public FullCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_full_card, this);
        cardImage = findViewById(R.id.iv_full_card);
    }
}
