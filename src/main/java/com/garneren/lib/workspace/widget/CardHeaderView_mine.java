/*
 * Header card view that inflates item_main_module_header_card into itself and keeps its child
 * views in package-private fields. CardHeaderCell_mine reads these fields while binding. The
 * fields stay null until initViews has run.
 */
package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

public class CardHeaderView_mine extends BaseCardView {
    ImageView mIcon;
    TextView mTitle;
    TextView mDesc;
    TextView mMore;
    View mTopDivider;
    View topPadding;

    public CardHeaderView_mine(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the id lookups
        // below search inside this header.
        LayoutInflater.from(context).inflate(R.layout.item_main_module_header_card, this);
        mTopDivider = getViewById(R.id.top_divider);
        mIcon = (ImageView) getViewById(R.id.iv_main_head);
        mDesc = (TextView) getViewById(R.id.intro);
        mTitle = (TextView) getViewById(R.id.module_title);
        mMore = (TextView) getViewById(R.id.more_view);
        topPadding = getViewById(R.id.topPadding);
    }




}
