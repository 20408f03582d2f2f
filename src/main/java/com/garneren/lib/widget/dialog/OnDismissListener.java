/*
 * Abstract parcelable callback that receives the typed dialog fragment when it is dismissed.
 */
package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnDismissListener<T extends DialogFragment> extends BaseListener {

    public abstract void onDismiss(final T dialog);

}
