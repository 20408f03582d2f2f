/*
 * Builds and shows a styled toast through a fluent chain: create, then setters, then show. show
 * returns silently when there is no context or no text, and loads a default icon from iconRes.
 * buildToast then inflates toast_layout, applies either a tinted or a plain bg_toast background,
 * and hides or tints the icon. It styles the text from class-wide static settings and sets
 * gravity, adding a 64dp offset for top and bottom positions.
 */
package com.garneren.lib.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.lib.widget.R;

/**
 * 自定义toast
 */
@SuppressLint("InflateParams")
public class ToastBuilder {
    /**
     * Per-toast settings, initialised with the defaults used when no setter is called.
     */
    Context context;
    boolean withIcon = false;
    Drawable icon;
    CharSequence text;
    int duration = Toast.LENGTH_LONG;
    /**
     * DEFAULT_BACKGROUND_COLOR is static, so it is initialised when the class loads, before any
     * instance reads it here.
     */
    int color = DEFAULT_BACKGROUND_COLOR;
    boolean tintBackground = true;
    int gravity = Gravity.CENTER;
    int iconRes = R.drawable.ic_toast_info;
    float alpha = 0.87f; // 0.87 default shadow opacity

    /**
     * Static styling shared by every builder; no setter changes these fields in this class.
     */
    private static boolean tintIcon = true;
    private static int textSize = 17; // sp, TextView.setTextSize uses SP as unit
    private static int textColor = Color.parseColor("#deffffff");
    private static int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#de333333");
    private static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    private static Typeface currentTypeface = condensedTypeface; // sans-serif-condensed


    /**
     * Private, so instances come only from create.
     */
    private ToastBuilder(Context context) {
        this.context = context;
    }

    public static ToastBuilder create(Context context) {
        return new ToastBuilder(context);
    }


    public ToastBuilder setText(CharSequence text){
        this.text = text;
        return this;
    }

    public void show() {
        if (context == null) {
            return;
        }

        // TextUtils.isEmpty covers both null and "", so an empty message shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The icon is loaded from iconRes even when withIcon is false, so buildToast normally gets
        // a non-null icon.
        if (icon == null) {
            icon = ToastUtils.getDrawable(context, iconRes);
        }

        buildToast(context, text, icon, color, duration, withIcon, tintBackground, gravity, alpha).show();
    }

    private Toast buildToast(Context context, CharSequence message, Drawable icon, int color, int duration, boolean withIcon, boolean tintBackground, int gravity, float alpha) {
        // Created with empty text only to get a Toast with the chosen duration; setView later
        // replaces its default view.
        final Toast currentToast = Toast.makeText(context, "", duration);

        // inflate view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View toastLayout = inflater.inflate(R.layout.toast_layout, null);
        toastLayout.setAlpha(0.87f);
        // define visual interface
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        Drawable drawableFrame;

        // set background
        if (tintBackground) {
            // tintBackground defaults to true and has no setter, so bg_toast is normally
            // recoloured with color.
            drawableFrame = ToastUtils.getTintedDrawable(context, color);
        } else {
            drawableFrame = ToastUtils.getDrawable(context, R.drawable.bg_toast);
        }
        ToastUtils.setBackground(toastLayout, drawableFrame);

        // set icon
        if (withIcon) {
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
            // With tintIcon on, the icon is recoloured to textColor through ToastUtils.tint, which
            // changes the drawable's colour filter in place.
            toastIcon.setImageDrawable(tintIcon ? ToastUtils.tint(icon, textColor) : icon);
        } else {
            toastIcon.setVisibility(View.GONE);
        }
        // set message
        toastTextView.setText(message);
        toastTextView.setTextColor(textColor);

        // set a Typeface
        toastTextView.setTypeface(currentTypeface);
        // set a size in SP
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // toast settings
        currentToast.setView(toastLayout);
        // top and bottom toasts are moved 64dp away from the screen edge
        int verticalMargin = (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) ? 64 : 0;
        currentToast.setGravity(gravity, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalMargin, context.getResources().getDisplayMetrics()));

        return currentToast;
    }


    /**
     * The only public way to change gravity; CENTER is also the default, so every toast built here
     * ends up centred.
     */
    public ToastBuilder centerGravity() {
        return setGravity(Gravity.CENTER);
    }

    private ToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastBuilder setWithIcon(boolean withIcon) {
        this.withIcon = withIcon;
        return this;
    }

    /**
     * Setting an icon resource also turns withIcon on, so the icon is shown.
     */
    public ToastBuilder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return setWithIcon(true);
    }

    /**
     * Used as the tint for the bg_toast background while tintBackground is true.
     */
    public ToastBuilder setColor(int color) {
        this.color = color;
        return this;
    }
}
