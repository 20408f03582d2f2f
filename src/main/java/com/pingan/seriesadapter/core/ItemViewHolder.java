/*
 * Holder whose itemModel is set on bind and cleared on recycle, before the empty unbind hook runs.
 */
package com.pingan.seriesadapter.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemModel itemModel;

    public ItemViewHolder(View view) {
        super(view);
    }

    public void unbind() {
    }
}
