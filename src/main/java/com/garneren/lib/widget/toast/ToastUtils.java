/*
 * Static helpers for ToastBuilder that load drawables, tint them and set view backgrounds, each
 * branching on API level where the platform call changed.
 */
package com.garneren.lib.widget.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.garneren.lib.widget.R;

final class ToastUtils {
    static Drawable tint(Drawable d, int color) {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colours with color; the
        // same instance is changed and returned.
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return d;
    }

    static Drawable getTintedDrawable(Context context, int color) {
        return ToastUtils.tint(ToastUtils.getDrawable(context, R.drawable.bg_toast), color);
    }

    static void setBackground(View v, Drawable d) {
        // View.setBackground exists from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    static Drawable getDrawable(Context context, int resId) {
        // Context.getDrawable exists from API 21; before that, the Resources call is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }
}
