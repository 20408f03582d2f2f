/*
 * Abstract parcelable callback that receives the dialog and a boolean choice-position state on
 * confirmation.
 */
package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnConfirmChoiceStateListener<T extends DialogFragment> extends BaseListener {

    public abstract void onConfirmChoiceState(final T dialog, final boolean isChoicePosition);

}
