/*
 * Shows a confirm dialog with a message and a confirm label, in fixed colors, through the given
 * FragmentManager under the tag "hybridConfirmDialog". Only the confirm button is hooked to the
 * listener.
 */
package com.garneren.lib.hybrid.eh.utils;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * 带有一个确认有一个取消的弹框设置
 */
public class HybridDialogUtil {

    public static void showConfirmDialog(String content, String confirmText, FragmentManager supportFragmentManager, final OnWebConfirmDialogListener listener) {
        final ConfirmDialogFragment fragment = new ConfirmDialogFragment.Builder()
                .setMessage(content)
                .setMessageColor(Color.parseColor("#3C4058"))
                .setCancelTextColor(Color.parseColor("#8d8d8d"))
                .setConfirmText(confirmText)
                .setConfirmTextColor(Color.parseColor("#469cf1"))
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                    @Override
                    public void onConfirm(ConfirmDialogFragment dialog) {
                        // A null listener is allowed; the dialog still closes on confirm.
                        if (null != listener) {
                            listener.onClickSure();
                        }
                        // The dialog is dismissed after the listener runs, so the listener acts
                        // while the dialog is still shown.
                        dialog.dismiss();
                    }
                }).create();
        fragment.show(supportFragmentManager, "hybridConfirmDialog");
    }
}
