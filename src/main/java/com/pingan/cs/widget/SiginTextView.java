package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * One text line styled by its cell (TextCardCell).
 */
public class SiginTextView extends BaseCardView {
    TextView tvTitle;

    public SiginTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_sigin_text, this);
        tvTitle = findViewById(R.id.tv_sigin_text_title);
    }
}
