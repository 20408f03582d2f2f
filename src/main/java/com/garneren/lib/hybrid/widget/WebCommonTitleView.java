package com.garneren.lib.hybrid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * The web screen's title bar: back (icon and text) on the left, the page title, and a close action
 * that leaves the screen from any depth of the page's history.
 */
public class WebCommonTitleView extends LinearLayout {
    private final ImageView leftIv;
    private final TextView leftTv;
    private final TextView titleTv;
    private final TextView closeTv;

    public WebCommonTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        leftIv = new ImageView(context);
        leftIv.setImageResource(R.drawable.hybrid_ic_back);
        leftTv = new TextView(context);
        leftTv.setText(R.string.hybrid_back);
        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine(true);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        closeTv = new TextView(context);
        closeTv.setText(R.string.hybrid_close);
        closeTv.setVisibility(GONE);
        int pad = height / 4;
        leftIv.setPadding(pad, 0, 0, 0);
        closeTv.setPadding(pad, 0, pad, 0);
        addView(leftIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(leftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(closeTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public void setLeftTextColor(int color) {
        leftTv.setTextColor(color);
        closeTv.setTextColor(color);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public CharSequence getTitle() {
        return titleTv.getText();
    }

    /** Replaces the close text with an icon when the app gives one (non-zero). */
    public void setCloseIcon(int iconRes) {
        if (iconRes != 0) {
            closeTv.setText(null);
            closeTv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    public void setCloseVisible(boolean visible) {
        closeTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        leftIv.setOnClickListener(listener);
        leftTv.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeTv.setOnClickListener(listener);
    }
}
