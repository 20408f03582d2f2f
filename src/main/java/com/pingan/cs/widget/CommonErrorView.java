/*
 * Error panel that inflates error_not_net into itself, starts hidden and passes taps on its button
 * to an OnRetryListener. Both constructors run the same inflate-then-bind step.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

public class CommonErrorView extends FrameLayout implements View.OnClickListener {

    private ImageView errorIcon;
    private TextView errorText;
    private TextView button;
    private OnRetryListener retryListener;

    public CommonErrorView(Context context) {
        super(context);
        bindViews(LayoutInflater.from(context).inflate(R.layout.error_not_net, this));
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(LayoutInflater.from(context).inflate(R.layout.error_not_net, this));
    }

    /**
     * Lookups go through this view, which now holds the inflated layout. The view ends up GONE, so
     * a caller has to make it visible before anything shows.
     */
    private void bindViews(View parent) {
        errorText = findViewById(R.id.tv_error);
        errorIcon = findViewById(R.id.iv_error);
        button = findViewById(R.id.btn);
        button.setOnClickListener(this);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the button's id triggers a retry, and a tap with no listener set does nothing.
        if (v.getId() == R.id.btn && retryListener != null) {
            retryListener.onRetry();
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
