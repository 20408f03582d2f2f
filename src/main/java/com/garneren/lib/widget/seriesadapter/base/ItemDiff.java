package com.garneren.lib.widget.seriesadapter.base;

/**
 * A row that tells whether another row stands for the same item.
 */
public interface ItemDiff {

    boolean isSameItem(Object object);
}
