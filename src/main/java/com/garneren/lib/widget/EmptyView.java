package com.garneren.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Placeholder for a list with nothing to show: showEmpty() shows the empty icon and tip,
 * showError(listener) the error tip with a retry button, reset() clears both. The tips and icons
 * are set once with the chainable setters.
 */
public class EmptyView extends FrameLayout {

    private final ImageView iconView;
    private final TextView messageView;
    private final TextView retryView;

    private int emptyIcon = R.drawable.ic_empty_default;
    private int errorIcon = R.drawable.ic_empty_error;
    private String emptyTip = "暂无数据";
    private String errorTip = "网络不给力，请稍后重试";
    private OnRetryListener retryListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_empty_view, this, true);
        iconView = findViewById(R.id.empty_icon);
        messageView = findViewById(R.id.empty_message);
        retryView = findViewById(R.id.empty_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reset();
    }

    public EmptyView setEmptyTip(String tip) {
        this.emptyTip = tip;
        return this;
    }

    public EmptyView setErrorTip(String tip) {
        this.errorTip = tip;
        return this;
    }

    /** Icon and tip shown by showEmpty(). */
    public EmptyView setNoDataTip(int icon, String tip) {
        this.emptyIcon = icon;
        this.emptyTip = tip;
        return this;
    }

    public EmptyView setEmptyIcon(int icon) {
        this.emptyIcon = icon;
        return this;
    }

    /** Shows the retry button, which calls listener. */
    public EmptyView setRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
        retryView.setVisibility(listener == null ? GONE : VISIBLE);
        return this;
    }

    public EmptyView setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
        return this;
    }

    public void showEmpty() {
        show(emptyIcon, emptyTip);
        setRetryListener(null);
    }

    public void showError(OnRetryListener listener) {
        show(errorIcon, errorTip);
        setRetryListener(listener);
    }

    /** Hides icon, tip and button, e.g. while a first page loads. */
    public void reset() {
        iconView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        setRetryListener(null);
    }

    private void show(int icon, String tip) {
        setVisibility(VISIBLE);
        iconView.setImageResource(icon);
        iconView.setVisibility(VISIBLE);
        setMessage(tip);
    }
}
