/*
 * Extends the text helper on API 17 and later so that drawableStart and drawableEnd take part in
 * skinning. loadFromAttributes reads and resolves the start and end ids before delegating to the
 * base loading, whose closing applySkin reaches the overridden applyDrawables. There a start
 * drawable, when present, takes the left slot and an end drawable takes the right, replacing
 * drawableLeft and drawableRight.
 */
package com.garneren.lib.widget.theme.widget;

import android.annotation.TargetApi;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.theme.res.SkinCompatResources;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class SkinCompatTextHelperV17 extends SkinCompatTextHelper {

    private int drawableStartResId = 0;
    private int drawableEndResId = 0;

    public SkinCompatTextHelperV17(TextView view) {
        super(view);
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // This must run before super.loadFromAttributes, because the base method ends with
        // applySkin, which needs the start and end ids to be set already.
        final TypedArray a = textView.getContext().obtainStyledAttributes(attrs,
                R.styleable.SkinCompatTextHelper, defStyleAttr, 0);

        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableStart)) {
            drawableStartResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableStart, 0);
            drawableStartResId = SkinCompatHelper.resolveResId(drawableStartResId);
        }
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableEnd)) {
            drawableEndResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableEnd, 0);
            drawableEndResId = SkinCompatHelper.resolveResId(drawableEndResId);
        }

        a.recycle();

        super.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setDrawableResIds(int start, int top, int end, int bottom) {
        drawableStartResId = start;
        drawableTopResId = top;
        drawableEndResId = end;
        drawableBottomResId = bottom;

        applyDrawables();
    }

    @Override
    protected void applyDrawables() {
        // The four side ids are resolved and stored back here, while the start and end ids are
        // used as stored.
        drawableLeftResId = resolveResId(drawableLeftResId);
        final Drawable left = drawableLeftResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableLeftResId) : null;

        drawableTopResId = resolveResId(drawableTopResId);
        final Drawable top = drawableTopResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableTopResId) : null;

        drawableRightResId = resolveResId(drawableRightResId);
        final Drawable right = drawableRightResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableRightResId) : null;

        drawableBottomResId = resolveResId(drawableBottomResId);
        final Drawable bottom = drawableBottomResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableBottomResId) : null;

        // Look for relative drawables
        final Drawable start = drawableStartResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableStartResId) : null;
        final Drawable end = drawableEndResId != 0 ?
                SkinCompatResources.getDrawable(textView.getContext(), drawableEndResId) : null;

        // Update the correct left/right drawables with the relative drawables
        final Drawable realLeft = start != null ? start : left;
        // With both drawableStart and drawableLeft set, the start drawable is shown on the left
        // and the left one is dropped; with only drawableLeft set, it is kept.
        final Drawable realRight = end != null ? end : right;

        // When all six ids are 0 nothing is changed, so drawables set by other code stay in place.
        if (drawableLeftResId != 0 || drawableTopResId != 0
                || drawableRightResId != 0 || drawableBottomResId != 0
                || drawableStartResId != 0 || drawableEndResId != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(realLeft, top, realRight, bottom);
        }
    }
}
