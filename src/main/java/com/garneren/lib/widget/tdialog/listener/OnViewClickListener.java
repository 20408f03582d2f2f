package com.garneren.lib.widget.tdialog.listener;

import android.view.View;

import com.garneren.lib.widget.tdialog.TDialog;
import com.garneren.lib.widget.tdialog.base.BindViewHolder;

/**
 * Told of a tap on one of the views registered with TDialog.Builder.addOnClickListener.
 */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder helper, View view, TDialog tDialog);
}
