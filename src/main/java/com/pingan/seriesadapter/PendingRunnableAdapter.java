/*
 * An item model that is also a Runnable. run() executes the task assigned to the public
 * pendingTask field and does nothing while that field is null.
 */
package com.pingan.seriesadapter;

import com.pingan.seriesadapter.core.ItemViewHolder;
import com.pingan.seriesadapter.core.ItemModel;

public abstract class PendingRunnableAdapter<VH extends ItemViewHolder> extends ItemModel<VH> implements Runnable {
    public Runnable pendingTask;

    public boolean hasPendingTask() {
        return pendingTask != null;
    }

    @Override
    public void run() {
        if (hasPendingTask()) {
            pendingTask.run();
        }
    }
}
