package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Called with the dialog whose confirm button was pressed.
 */
public abstract class OnConfirmListener<T extends DialogFragment> extends BaseListener {

    public abstract void onConfirm(final T dialog);

}
