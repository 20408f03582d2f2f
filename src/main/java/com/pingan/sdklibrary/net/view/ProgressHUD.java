package com.pingan.sdklibrary.net.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The busy indicator shown while a request runs. */
public class ProgressHUD extends ProgressDialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /** Shows {@code message}; null when {@code context} can't hold a dialog (not an activity). */
    public static ProgressHUD show(Context context, String message, boolean cancelable) {
        if (!(context instanceof android.app.Activity)) {
            return null;
        }
        ProgressHUD hud = new ProgressHUD(context);
        hud.setMessage(message);
        hud.setCancelable(cancelable);
        hud.show();
        return hud;
    }
}
