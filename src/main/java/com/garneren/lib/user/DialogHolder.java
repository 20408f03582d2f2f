/*
 * Holds up to one loading dialog and one confirm dialog, and closes both on request. The close and
 * confirm listeners in this package call dismissDialogs.
 */
package com.garneren.lib.user;

import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.loading.LoadingDialog;

public class DialogHolder {
    private LoadingDialog loadingDialog;
    private ConfirmDialogFragment confirmDialog;

    public void dismissDialogs() {
        // The loading dialog is only dismissed and released while it is showing. A hidden one
        // keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
