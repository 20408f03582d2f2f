package com.garneren.lib.anydoor;

import android.view.View;

import com.garneren.lib.net.R;

/**
 * enabled starts false, so a new tile shows the disabled overlay until it is set.
 */
public class AnyDoorItem extends com.pingan.seriesadapter.a_2{

    public AnyDoorItem() {
        this.enabled = false;
    }
    public boolean enabled;

    public String icon;
    public String title;
    public String subTitle;

    @Override
    public int CR() {
        // The root of this layout must be an AnyItemView, because ItemHolder casts itemView to it.
        return R.layout.item_any_door_item_view;
    }

    public void bindHolder(ItemHolder holder) {
        holder.item.setImage(icon);
        holder.item.setTitle(title);
        holder.item.setSubTitle(subTitle);
        holder.item.setEnable(enabled);
    }

    @Override
    public void a(com.pingan.seriesadapter.a.a holder) {
        // The cast holds only for holders created by az below.
        bindHolder((ItemHolder) holder);
    }

    public ItemHolder createHolder(View itemView) {
        return new ItemHolder(itemView);
    }

    @Override
    public com.pingan.seriesadapter.a.a az(View itemView) {
        return createHolder(itemView);
    }

    final static class ItemHolder extends com.pingan.seriesadapter.a.a {

        private AnyItemView item;

        public ItemHolder(View itemView) {
            super(itemView);
            item = (AnyItemView) itemView;
        }

        @Override
        public void CZ() {
            super.CZ();
            // Also clears the tile's tag.
            item.setTag(null);
        }
    }
}
