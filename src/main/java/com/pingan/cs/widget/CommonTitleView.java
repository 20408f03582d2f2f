/*
 * Title bar inflated from common_title_view whose back and more icons share one click handler.
 * Back goes to the OnBackListener when one is set and otherwise finishes the hosting Activity,
 * which needs the view's Context to be an Activity. More goes only to the OnMoreListener. Each
 * listener is a single field that setOnBack or setOnMore replaces.
 */
package com.pingan.cs.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

public class CommonTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView titleText;
    private ImageView backIcon;
    private ImageView moreIcon;
    private OnBackListener backListener;
    private OnMoreListener moreListener;

    private boolean finishOnBack = true;

    public CommonTitleView(Context context) {
        super(context);
        initViews(LayoutInflater.from(context).inflate(R.layout.common_title_view, this));
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutInflater.from(context).inflate(R.layout.common_title_view, this));
    }

    private void initViews(View parent) {
        titleText = findViewById(R.id.title);
        backIcon = findViewById(R.id.ic_back);
        moreIcon = findViewById(R.id.more);
        moreIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    /**
     * false hides the icon with INVISIBLE, so it keeps its space in the bar.
     */
    public void setMoreVisibility(boolean visible) {
        if (visible) {
            moreIcon.setVisibility(VISIBLE);
        } else {
            moreIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE are applied; any other int leaves the icon as it was.
     */
    public void setMoreVisibility(int visibility) {
        if (visibility == VISIBLE || visibility == INVISIBLE || visibility == GONE) {
            moreIcon.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_back) {
            if (backListener != null) {
                backListener.onBack();
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (v.getId() == R.id.more) {
            if (moreListener != null) {
                moreListener.onMore();
            }
        }
    }

    /**
     * Passing null brings back the default of finishing the Activity on back.
     */
    public void setOnBack(OnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * While this is null, taps on the more icon do nothing.
     */
    public void setOnMore(OnMoreListener listener) {
        this.moreListener = listener;
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnMoreListener {
        void onMore();
    }

}
