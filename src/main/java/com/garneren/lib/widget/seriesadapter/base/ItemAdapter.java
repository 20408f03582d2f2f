package com.garneren.lib.widget.seriesadapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of rows, each through the binder of its {@link ItemModel#itemType()}.
 */
public class ItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final BinderSet binders;
    private final List<ItemModel> items = new ArrayList<>();

    public ItemAdapter(BinderSet binders) {
        this.binders = binders;
    }

    /** The live list; notify the adapter after changing it. */
    public List<ItemModel> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinder binder = binders.get(viewType);
        return binder.onCreateViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(binder.type(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        binders.get(getItemViewType(position)).onBindViewHolder(holder, (BaseItem) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
