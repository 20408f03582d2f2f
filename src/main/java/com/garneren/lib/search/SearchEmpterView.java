/*
 * A LinearLayout that inflates an empty-state layout and fills itself with it, showing an icon,
 * tip text, a retry button and a loading area. Both constructors run initView, which finds the
 * child views and, when XML attributes are present, applies the tips, retry text, retry visibility
 * and icon from the EmptyView styleable. A view built in code gets no attributes, so it keeps
 * whatever the inflated layout declares.
 */
package com.garneren.lib.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.roundview.RoundTextView;

public class SearchEmpterView  extends LinearLayout {

    /**
     * Public, so code outside the class can change the image directly.
     */
    public ImageView emptyIcon;
    private TextView tipsView;
    private RoundTextView retryButton;
    private View loadingLayout;
    /**
     * Root of the inflated layout, which initView adds as a child of this view.
     */
    private View view;

    public SearchEmpterView(Context context) {
        super(context);
        initView(context, null);
    }

    public SearchEmpterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Runs from the constructors, so a subclass override executes before that subclass's own field
     * initializers.
     */
    @SuppressLint("WrongConstant")
    protected void initView(Context context, AttributeSet attrs) {
        this.setBackgroundColor(getResources().getColor(R.color.title_bar));
        // Inflated with a null parent, so the root's XML layout params are not applied; the
        // MATCH_PARENT params passed to addView set its size instead.
        view = LayoutInflater.from(context).inflate(R.layout.empty_layout, (ViewGroup) null);
        emptyIcon = view.findViewById(R.id.iv_empty_icon);
        tipsView = view.findViewById(R.id.tv_empty_tips);
        retryButton = view.findViewById(R.id.rtv_retry);
        loadingLayout = view.findViewById(R.id.layout_loading);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setGravity(Gravity.CENTER);
        addView(view, params);


        // Null when the one-argument constructor is used, so every styled attribute is skipped.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);

            try {
                String tips = typedArray.getString(R.styleable.EmptyView_tips);
                String retryTips = typedArray.getString(R.styleable.EmptyView_retry_text);

                // An empty or missing attribute leaves the layout's own text in place.
                if (!TextUtils.isEmpty(tips)) {
                    tipsView.setText(tips);
                }

                if (!TextUtils.isEmpty(retryTips)) {
                    retryButton.setText(retryTips);
                }

                // Retry defaults to hidden: when the isShowRetry attribute is absent, the button
                // is set to GONE.
                boolean isShowRetry = typedArray.getBoolean(R.styleable.EmptyView_isShowRetry, false);

                retryButton.setVisibility(isShowRetry ? VISIBLE : GONE);

                // Falls back to ic_common_empty when no icon attribute is given, so on this path
                // an image is always set.
                int iconRes = typedArray.getResourceId(R.styleable.EmptyView_icon, R.drawable.ic_common_empty);
                emptyIcon.setImageResource(iconRes);

            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                typedArray.recycle();

            }

        }
    }

    private void setLoadingLayoutIsVisible(int visibility) {
        // Guards against a layout with no layout_loading view, in which case findViewById returned
        // null.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }
    }

}
