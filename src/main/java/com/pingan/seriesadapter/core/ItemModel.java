/*
 * Base for one row: subclasses supply the layout used as the view type, the holder factory and the
 * binding. Each instance carries an id used as its stable id.
 */
package com.pingan.seriesadapter.core;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ItemModel<VH extends ItemViewHolder> {
    /**
     * Shared by all models; getAndIncrement gives each no-arg construction a distinct id from 0,
     * even across threads.
     */
    private static AtomicLong nextId = new AtomicLong(0);
    private final long id;

    /**
     * Subclass-chosen ids are not checked against the counter, so they may collide.
     */
    protected ItemModel(long id) {
        this.id = id;
    }

    public ItemModel() {
        this(nextId.getAndIncrement());
    }

    private int spanSize = 1;

    public long getItemId() {
        return id;
    }

    public abstract int getViewType();

    public abstract void bindViewHolder(VH viewHolder);

    public abstract VH createViewHolder(View view);


    /**
     * 是否可以回收
     */
    public boolean isRecyclable() {
        return true;
    }
}
