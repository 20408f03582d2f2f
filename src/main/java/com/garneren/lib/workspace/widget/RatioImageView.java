package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image whose height follows its width: height = width / ratio (width to height).
 */
public class RatioImageView extends ImageView {
    private float ratio;

    public RatioImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * A ratio of 0 or less lets the image measure as a plain ImageView.
     */
    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width / ratio));
        }
    }
}
