package com.garneren.lib.widget.seriesadapter.base;

/**
 * The base of the rows that an {@link ItemBinder} binds; {@link #itemType()} names the binder by
 * its {@link ItemBinder#type()}.
 */
public abstract class BaseItem implements ItemModel {
}
