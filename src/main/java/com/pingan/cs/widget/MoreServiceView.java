package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * More-services link text (MoreServiceCell).
 */
public class MoreServiceView extends BaseCardView {
    TextView mMore;

    public MoreServiceView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_more_service, this);
        mMore = findViewById(R.id.tv_more_service);
    }
}
