/*
 * Abstract parcelable callback that receives the dialog and a list of chosen integer indices.
 */
package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

import java.util.List;

public abstract class OnMultiChoiceListener<T extends DialogFragment> extends BaseListener {

    public abstract void onMultiChoice(final T dialog, final List<Integer> choice);

}
