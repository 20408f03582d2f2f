/*
 * Tracks resource ids for a TextView's text colour, hint colour and four compound drawables, and
 * re-applies them through SkinCompatResources so they follow the active skin. loadFromAttributes
 * gathers ids from the text appearance first, lets the view's own attributes override them, then
 * calls applySkin. applyTextAppearance and setDrawableResIds change ids later and re-apply only
 * the parts they affect. create returns the V17 subclass on API 17 or later so that start and end
 * drawables are also handled. Each apply step resolves its id and stores the result back into the
 * field.
 */
package com.garneren.lib.widget.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.theme.res.SkinCompatResources;

public class SkinCompatTextHelper extends SkinCompatHelper {

    private static final String TAG = "h";


    /**
     * Zero means no colour was found in the appearance or the attributes, and applyTextColor then
     * leaves the TextView's colour as it is.
     */
    private int textColorResId = 0;
    private int hintColorResId = 0;

    /**
     * Protected so the V17 subclass can read and set them in its own applyDrawables and
     * setDrawableResIds.
     */
    protected int drawableBottomResId = 0;
    protected int drawableLeftResId = 0;
    protected int drawableRightResId = 0;
    protected int drawableTopResId = 0;

    final TextView textView;

    public static SkinCompatTextHelper create(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return new SkinCompatTextHelperV17(textView);
        }
        return new SkinCompatTextHelper(textView);
    }

    public SkinCompatTextHelper(TextView view) {
        textView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = textView.getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatTextHelper, defStyleAttr, 0);

        // Resource id of the android:textAppearance style, or 0 when none is given; it is taken
        // now because a is recycled before the appearance is read.
        final int ap = a.getResourceId(R.styleable.SkinCompatTextHelper_android_textAppearance, 0);

        // Only attributes that are present overwrite a field, so a side with no attribute keeps
        // its current id.
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableLeft)) {
            drawableLeftResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableLeft, 0);
        }
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableTop)) {
            drawableTopResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableTop, 0);
        }
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableRight)) {
            drawableRightResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableRight, 0);
        }
        if (a.hasValue(R.styleable.SkinCompatTextHelper_android_drawableBottom)) {
            drawableBottomResId = a.getResourceId(R.styleable.SkinCompatTextHelper_android_drawableBottom, 0);
        }

        a.recycle();

        if (ap != 0) {
            final TypedArray appearance = context.obtainStyledAttributes(ap, R.styleable.SkinTextAppearance);
            if (appearance.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
                textColorResId = appearance.getResourceId(R.styleable.SkinTextAppearance_android_textColor,
                        0);
            }
            if (appearance.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
                hintColorResId = appearance.getResourceId(
                        R.styleable.SkinTextAppearance_android_textColorHint, 0);
            }
            appearance.recycle();
        }

        // Read after the appearance, so a colour set directly on the view wins: an appearance
        // naming red and an attribute naming blue leave textColorResId pointing to blue.
        final TypedArray a2 = context.obtainStyledAttributes(attrs, R.styleable.SkinTextAppearance,
                defStyleAttr, 0);
        if (a2.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
            textColorResId = a2.getResourceId(R.styleable.SkinTextAppearance_android_textColor,
                    0);
        }
        if (a2.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
            hintColorResId = a2.getResourceId(
                    R.styleable.SkinTextAppearance_android_textColorHint, 0);
        }
        a2.recycle();

        // Applies drawables, then text colour, then hint colour with the ids collected above.
        applySkin();
    }

    /**
     * Only colours present in the given style replace the stored ids; drawables are not re-applied
     * here.
     */
    public void applyTextAppearance(Context context, int resId) {
        final TypedArray appearance = context.obtainStyledAttributes(resId,
                R.styleable.SkinTextAppearance);
        if (appearance.hasValue(R.styleable.SkinTextAppearance_android_textColor)) {
            textColorResId = appearance.getResourceId(R.styleable.SkinTextAppearance_android_textColor,
                    0);
        }
        if (appearance.hasValue(R.styleable.SkinTextAppearance_android_textColorHint)) {
            hintColorResId = appearance.getResourceId(
                    R.styleable.SkinTextAppearance_android_textColorHint, 0);
        }
        appearance.recycle();

        applyTextColor();
        applyHintColor();
    }

    private void applyHintColor() {
        hintColorResId = resolveResId(hintColorResId);
        // For appcompat's default light hint colour nothing is set, and the TextView keeps the
        // hint colour it already has.
        if (hintColorResId == R.color.abc_hint_foreground_material_light) {
            return;
        }
        if (hintColorResId != 0) {
            try {
                final ColorStateList color = SkinCompatResources.getColorStateList(textView.getContext(),
                        hintColorResId);
                textView.setHintTextColor(color);
            } catch (Exception ignored) {
            }
        }
    }

    private void applyTextColor() {
        textColorResId = resolveResId(textColorResId);
        // For these two appcompat default text colours nothing is set, and the TextView keeps its
        // current colour.
        if (textColorResId == R.color.abc_primary_text_disable_only_material_light
                || textColorResId == R.color.abc_secondary_text_material_light) {
            return;
        }
        if (textColorResId != 0) {
            try {
                final ColorStateList color = SkinCompatResources.getColorStateList(textView.getContext(),
                        textColorResId);
                textView.setTextColor(color);
            } catch (Exception ignored) {
            }
        }
    }

    public void setDrawableResIds(int left, int top,
                                  int right, int bottom) {
        drawableLeftResId = left;
        drawableTopResId = top;
        drawableRightResId = right;
        drawableBottomResId = bottom;

        applyDrawables();
    }

    /**
     * Unlike setDrawableResIds, this calls applyCompoundDrawables directly, so an override of
     * applyDrawables, such as the V17 start and end handling, is not used.
     */
    public void setDrawableResIdsAndApply(int left, int top,
                                          int right, int bottom) {
        drawableLeftResId = left;
        drawableTopResId = top;
        drawableRightResId = right;
        drawableBottomResId = bottom;

        applyCompoundDrawables();
    }

    protected void applyDrawables() {
        applyCompoundDrawables();
    }

    /**
     * Each id is resolved and stored back before loading, and a 0 id yields a null drawable for
     * that side. If all four ids are 0 the existing compound drawables stay; otherwise all four
     * sides are replaced, so with only left set to a drawable, top, right and bottom are cleared.
     */
    protected void applyCompoundDrawables() {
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

        if (drawableLeftResId != 0 || drawableTopResId != 0
                || drawableRightResId != 0 || drawableBottomResId != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * Returns the id as of the last resolve, or 0 when no colour has been found.
     */
    public int getTextColorResId() {
        return textColorResId;
    }

    /**
     * Each apply step resolves its own id, so calling this again after a skin change reloads every
     * part.
     */
    public void applySkin() {
        applyDrawables();
        applyTextColor();
        applyHintColor();
    }


}
