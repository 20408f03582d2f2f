package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

/**
 * An icon above its title.
 */
public class SingleImageView extends BaseCardView {
    ImageView mIcon;
    TextView mText;

    public SingleImageView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_single_image, this);
        mIcon = findViewById(R.id.iv_single_image_icon);
        mText = findViewById(R.id.tv_single_image_title);
    }
}
