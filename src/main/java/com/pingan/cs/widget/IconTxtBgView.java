package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * Icon and title (IconTxtBgCell).
 */
public class IconTxtBgView extends BaseCardView {
    TextView titleText;
    ImageView icon;

    public IconTxtBgView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_icon_txt_bg, this);
        titleText = findViewById(R.id.tv_name);
        icon = findViewById(R.id.iv_icon);
    }
}
