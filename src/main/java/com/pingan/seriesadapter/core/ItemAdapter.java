/*
 * A RecyclerView adapter over a list of ItemModel objects. Item count, view type and stable id
 * come straight from the list entries, while holder creation, binding and recycling go through an
 * ItemDelegate. The constructor hands the delegate the same list instance that getItems returns,
 * so callers change that list in place and then notify the adapter.
 */
package com.pingan.seriesadapter.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pingan.seriesadapter.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    private final List<ItemModel> items;
    private final ItemDelegate delegate;
    private int spanCount = 1;
    private LayoutInflater inflater;

    public ItemAdapter() {
        this(new ArrayList<ItemModel>(), new DefaultItemDelegate());
    }

    /**
     * @param items    Data list for recyclerView
     * @param delegate Item manager
     */
    public ItemAdapter(List<ItemModel> items, ItemDelegate delegate) {
        this.items = Preconditions.checkNotNull(items);
        this.delegate = Preconditions.checkNotNull(delegate);
        // The delegate gets the list only here, by reference, so both always see the same entries.
        this.delegate.setItems(items);
        // Ids come from ItemModel.getItemId, which the no-arg model constructor makes distinct
        // through a shared counter.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 为每个item创建ViewHolder
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for all later view types.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return delegate.createViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ItemViewHolder) holder);
    }

    public void recycleViewHolder(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        delegate.recycleViewHolder(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return isViewHolderRecyclable((ItemViewHolder) holder);
    }

    public boolean isViewHolderRecyclable(ItemViewHolder holder) {
        // A bound holder asks its model whether it may be recycled despite transient state; an
        // unbound holder falls back to the default answer.
        return holder.itemModel != null ? holder.itemModel.isRecyclable() : super.onFailedToRecycleView(holder);
    }


    @Override
    public long getItemId(int position) {
        // The position must lie in 0..size-1, or the list throws.
        return items.get(position).getItemId();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        delegate.bindViewHolder(holder, items.get(position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 相同的ViewType 共用一个布局文件，不同的ViewType用不同布局
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }


    public List<ItemModel> getItems() {
        return items;
    }


    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }


}
