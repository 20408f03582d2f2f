/*
 * Describes one entry of a series-adapter list that shows the item_any_door_item_view layout. The
 * adapter asks for a holder through createViewHolder, which wraps the row's root view as an
 * AnyItemView, and then binds this item's icon, title, subtitle and enabled flag onto that view. A
 * new item starts disabled, so its foreground overlay shows until enabled is set.
 */
package com.garneren.lib.anydoor;

import android.view.View;

import com.garneren.lib.net.R;

public class AnyDoorItem extends com.pingan.seriesadapter.PendingRunnableAdapter{

    public AnyDoorItem() {
        this.enabled = false;
    }
    public boolean enabled;

    public String icon;
    public String title;
    public String subTitle;

    @Override
    public int getViewType() {
        return R.layout.item_any_door_item_view;
    }

    public void bindHolder(ItemHolder holder) {
        holder.item.setImage(icon);
        holder.item.setTitle(title);
        holder.item.setSubTitle(subTitle);
        holder.item.setEnable(enabled);
    }

    @Override
    public void bindViewHolder(com.pingan.seriesadapter.core.ItemViewHolder holder) {
        // The cast holds only for holders created by createViewHolder below.
        bindHolder((ItemHolder) holder);
    }

    public ItemHolder createHolder(View itemView) {
        return new ItemHolder(itemView);
    }

    @Override
    public com.pingan.seriesadapter.core.ItemViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    /**
     * The row's root view must be an AnyItemView, or the cast in the constructor fails.
     */
    final static class ItemHolder extends com.pingan.seriesadapter.core.ItemViewHolder {

        private AnyItemView item;

        public ItemHolder(View itemView) {
            super(itemView);
            item = (AnyItemView) itemView;
        }

        @Override
        public void unbind() {
            // Clears the view's tag when the holder is unbound, so a recycled row keeps no tag
            // from its last item.
            super.unbind();
            item.setTag(null);
        }
    }
}
