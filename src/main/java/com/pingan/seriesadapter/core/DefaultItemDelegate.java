/*
 * Maps RecyclerView view types back to item models. The adapter shares its list through setItems.
 * createViewHolder inflates the view type as a layout and asks the first model with that type to
 * build the holder. Binding and recycling set and clear the holder's itemModel.
 */
package com.pingan.seriesadapter.core;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.seriesadapter.util.Preconditions;
import com.pingan.seriesadapter.util.ResourceUtil;

import java.util.List;

public final class DefaultItemDelegate implements ItemDelegate {
    private List<ItemModel> items;
    /**
     * Entries are never cleared, so one model per type serves as that type's holder factory for
     * the life of this delegate.
     */
    private SparseArray<ItemModel> viewTypeCache = new SparseArray<>();
    private ItemModel lastModel = null;

    @Override
    public void setItems(List<ItemModel> items) {
        this.items = items;
    }

    public List<ItemModel> getItems() {
        return items;
    }

    private ItemModel findModelByViewType(int viewType, Context context) {
        // Lookup order is last hit, then cache, then a linear scan of items; a run of holders of
        // one type hits this first check.
        if (lastModel != null && lastModel.getViewType() == viewType) {
            return lastModel;
        }
        final ItemModel cachedModel = viewTypeCache.get(viewType);
        if (cachedModel != null) {
            lastModel = cachedModel;
            return cachedModel;
        }
        for (ItemModel model : getItems()) {
            if (model.getViewType() == viewType) {
                viewTypeCache.put(viewType, model);
                lastModel = model;
                return model;
            }
        }
        // Reached when no item has this type, as with an empty list; the message shows the type's
        // resource entry name.
        throw new IllegalStateException("don't look up itemModel by type :" + ResourceUtil.getResourceName(context, viewType));
    }

    /**
     * 创建ViewHolder 时定义 viewType
     */
    @Override
    public ItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is used directly as a layout id, so getViewType must return a layout
        // resource.
        View root = inflater.inflate(viewType, parent, false);
        return Preconditions.checkNotNull(findModelByViewType(viewType, parent.getContext()).createViewHolder(root),
                ResourceUtil.getResourceName(parent.getContext(), viewType) + " cannot create ViewHolder");
    }

    @Override
    public void bindViewHolder(ItemViewHolder viewHolder, ItemModel itemModel) {
        // Set before binding, so the model's bindViewHolder can already see it through the holder.
        viewHolder.itemModel = itemModel;
        itemModel.bindViewHolder(viewHolder);
    }

    @Override
    public void recycleViewHolder(ItemViewHolder viewHolder) {
        viewHolder.itemModel = null;
        viewHolder.unbind();
    }
}
