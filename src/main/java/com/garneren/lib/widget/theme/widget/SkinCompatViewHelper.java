package com.garneren.lib.widget.theme.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.theme.res.SkinCompatResources;

/**
 * Skins a view's background: keeps the background resource it was inflated with and loads it again
 * through SkinCompatResources on applySkin().
 */
public class SkinCompatViewHelper extends SkinCompatHelper {

    private final View view;
    private int backgroundResId = INVALID_ID;

    public SkinCompatViewHelper(View view) {
        this.view = view;
    }

    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinBackgroundHelper,
                defStyleAttr, 0);
        if (a.hasValue(R.styleable.SkinBackgroundHelper_android_background)) {
            backgroundResId = a.getResourceId(R.styleable.SkinBackgroundHelper_android_background, INVALID_ID);
        }
        a.recycle();
        applySkin();
    }

    @Override
    public void applySkin() {
        backgroundResId = resolveResId(backgroundResId);
        if (backgroundResId == INVALID_ID) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawable(view.getContext(), backgroundResId);
        if (drawable != null) {
            // setBackground drops the padding a 9-patch brings; keep the view's own padding.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            ViewCompat.setBackground(view, drawable);
            view.setPadding(left, top, right, bottom);
        }
    }
}
