/*
 * Abstract parcelable callback that receives the dialog and one chosen integer index.
 */
package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnSingleChoiceListener<T extends DialogFragment> extends BaseListener {

    public abstract void onSingleChoice(final T dialog, final int choice);

}
