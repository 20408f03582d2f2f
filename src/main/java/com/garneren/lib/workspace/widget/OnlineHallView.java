/*
 * A card view that inflates the online hall layout into itself and keeps references to its banner
 * image and its two text views, so that other code can fill them in.
 */
package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

/**
 * Description: 在线服务大厅控件
 */
public class OnlineHallView extends BaseCardView {

    ImageView mBannerIv;
    TextView mPrimary;
    TextView mSecondaryTv;

    public OnlineHallView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {

        // Passing this as the root attaches the layout to this view, and inflate then returns this
        // view, so the lookups below search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_onlinehall, this);
        mBannerIv = view.findViewById(R.id.iv_government_service_banner);
        mPrimary = view.findViewById(R.id.tv_government_service_primary);
        mSecondaryTv = view.findViewById(R.id.tv_government_service_secondary);
    }

}
