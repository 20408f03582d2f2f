/*
 * Holds one Dialog and forwards dismiss and showing-state queries to it; a null dialog makes both
 * calls throw.
 */
package com.garneren.lib.widget.dialog2;

import android.app.Dialog;

public class DialogWrapper {
    private Dialog dialog;

    public DialogWrapper(Dialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        // Delegates to the wrapped dialog.
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
