/*
 * Close listener for a confirm dialog. It keeps the DialogHolder it was built with, clears that
 * holder's dialogs and then opens the main tab route.
 */
package com.garneren.lib.user;

import android.os.Bundle;

import com.garneren.lib.router.Router;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * Closing the dialog dismisses it and returns to the main tab.
 */
class DialogHolder$1 extends OnCloseListener<ConfirmDialogFragment> {
    final /* synthetic */ DialogHolder val$dialogHolder;

    DialogHolder$1(DialogHolder dialogHolder) {
        this.val$dialogHolder = dialogHolder;
    }

    @Override
    public void onClose(ConfirmDialogFragment dialogFragment) {
        // Dismissing first releases both held dialog references before the route change starts.
        this.val$dialogHolder.dismissDialogs();
        Bundle bundle = new Bundle();
        // The route receives the value 0 under the key "index".
        bundle.putInt("index", 0);
        Router.navigateWithBundle("/app/tab/main", bundle);
    }
}
