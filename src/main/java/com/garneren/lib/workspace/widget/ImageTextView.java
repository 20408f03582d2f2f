package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

/**
 * An icon above its title.
 */
public class ImageTextView extends BaseCardView {
    ImageView mIcon;
    TextView mText;

    public ImageTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_image_text, this);
        mIcon = findViewById(R.id.iv_image_text_icon);
        mText = findViewById(R.id.tv_image_text_title);
    }
}
