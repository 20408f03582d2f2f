package com.garneren.lib.user;

import android.app.Activity;

import com.garneren.business.user.UserManager;
import com.garneren.lib.login.LoginUserConfigBuilder;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.module.login.LoginManager;

/**
 * Confirming the dialog dismisses it and starts login with the current mobile number.
 */
class DialogHolder$2 extends OnConfirmListener<ConfirmDialogFragment> {
    final /* synthetic */ DialogHolder val$dialogHolder;
    final /* synthetic */ Activity val$activity;

    DialogHolder$2(DialogHolder dialogHolder, Activity activity) {
        this.val$dialogHolder = dialogHolder;
        this.val$activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialogFragment) {
        // Dialogs are dismissed before the login flow starts.
        this.val$dialogHolder.dismissDialogs();
        LoginUserConfigBuilder builder = new LoginUserConfigBuilder();
        // This UserManager is the imported com.garneren.business.user one, not the class of the same
        // name in this package.
        builder.withLastPhoneNum(UserManager.getInstance().getMobileNo());
        LoginManager.getInstance().login(this.val$activity, "loginAll", builder.build());
    }
}
