package com.garneren.lib.widget.theme.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

/**
 * Where the skin helpers load their colours and drawables. Only the app's own resources exist as
 * a skin, so each lookup goes to them (with AppCompat's vector and colour-list support).
 */
public final class SkinCompatResources {

    private SkinCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
