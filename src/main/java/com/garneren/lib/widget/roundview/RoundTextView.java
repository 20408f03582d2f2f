package com.garneren.lib.widget.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garneren.lib.widget.R;

/**
 * A TextView on a rounded rectangle: rv_backgroundColor (else a plain colour background),
 * rv_cornerRadius, rv_strokeWidth and rv_strokeColor. Without a radius the corners are half the
 * height, a pill.
 */
public class RoundTextView extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();
    private final boolean pill;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        int color = 0;
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        color = a.getColor(R.styleable.RoundTextView_rv_backgroundColor, color);
        int radius = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, -1);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        int strokeColor = a.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
        a.recycle();
        pill = radius < 0;
        shape.setColor(color);
        shape.setCornerRadius(Math.max(radius, 0));
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        setBackground(shape);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pill) {
            shape.setCornerRadius(h / 2f);
        }
    }
}
