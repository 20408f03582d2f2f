package com.garneren.lib.widget.dialog2;

import android.app.Dialog;

public class DialogWrapper {
    private Dialog dialog;

    public void dismiss() {
        // Delegates to the wrapped dialog, which must be set before either call.
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
