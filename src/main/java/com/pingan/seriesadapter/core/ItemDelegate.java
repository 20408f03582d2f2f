package com.pingan.seriesadapter.core;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Creates, binds and recycles ViewHolders for ItemModels. ItemAdapter passes in its own list
 * through setItems, so both share one list instance.
 */
public interface ItemDelegate {
    /**
     * Set current data list;
     */
    void setItems(List<ItemModel> items);

    /**
     * Create ViewHolder for recycleView.
     */
    ItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * Bind data for ViewHolder
     */
    void bindViewHolder(ItemViewHolder viewHolder, ItemModel itemModel);

    /**
     * Recycle ViewHolder
     */
    void recycleViewHolder(ItemViewHolder viewHolder);
}
