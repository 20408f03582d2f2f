package com.garneren.lib.widget.seriesadapter.base;

import android.view.View;

/**
 * Shows one kind of row: {@link #type()} is the layout the adapter inflates for it, which then
 * goes to {@link #onCreateViewHolder(View)}.
 */
public abstract class ItemBinder {

    public abstract void onBindViewHolder(BaseViewHolder viewHolder, BaseItem item);

    public abstract BaseViewHolder onCreateViewHolder(View itemView);

    public abstract int type();
}
