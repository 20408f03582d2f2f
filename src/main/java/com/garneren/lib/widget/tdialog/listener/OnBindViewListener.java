package com.garneren.lib.widget.tdialog.listener;

import com.garneren.lib.widget.tdialog.base.BindViewHolder;

/**
 * Fills the dialog's views once its layout is inflated.
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder helper);
}
