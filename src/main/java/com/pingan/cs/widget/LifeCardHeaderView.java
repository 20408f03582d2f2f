/*
 * Header card that inflates item_life_header in initViews and keeps references to its icon, title,
 * intro, more text, matching line, top and bottom lines and a LinearLayout, all in package-visible
 * fields. It binds no data and sets no listeners.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

public class LifeCardHeaderView extends BaseCardView {
    ImageView headerIcon;
    TextView titleText;
    TextView introText;
    View matchLineView;
    TextView moreText;
    View topLine, bottomLine;
    LinearLayout contentLayout;

    public LifeCardHeaderView(Context context) {
        super(context);
    }


    @Override
    protected void initViews(Context context) {
        // Attaching to this card lets the lookups that follow search its children.
        LayoutInflater.from(context).inflate(R.layout.item_life_header, this);
        titleText = findViewById(R.id.module_title);
        introText = findViewById(R.id.intro);
        matchLineView = findViewById(R.id.view_line_match);
        headerIcon = findViewById(R.id.iv_header);
        moreText = findViewById(R.id.more_view);
        topLine = findViewById(R.id.view_top);
        bottomLine = findViewById(R.id.view_buttom);
        contentLayout = findViewById(R.id.ll_layout);
    }
}
