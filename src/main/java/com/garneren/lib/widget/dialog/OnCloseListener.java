/*
 * Abstract parcelable callback that receives the typed dialog fragment when it closes.
 */
package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnCloseListener<T extends DialogFragment> extends BaseListener {

    public abstract void onClose(final T dialog);

}
