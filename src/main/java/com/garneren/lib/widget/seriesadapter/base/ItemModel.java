package com.garneren.lib.widget.seriesadapter.base;

/**
 * One row of an {@link ItemAdapter}: its view type is the layout of the binder that shows it.
 */
public interface ItemModel {

    int itemType();
}
