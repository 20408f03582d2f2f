/*
 * Callbacks for a confirm dialog's sure and cancel buttons.
 */
package com.garneren.lib.hybrid.eh.utils;

/**
 * 确认弹框的回调
 */
public interface OnWebConfirmDialogListener {

    void onClickSure();

    void onClickCancel();
}
