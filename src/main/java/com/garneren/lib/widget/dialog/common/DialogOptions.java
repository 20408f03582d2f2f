/*
 * Holds options for a dialog of items: title and subtitle text with their sizes and colors, item
 * text size, color and gravity, item texts with ids, and whether items can be checked and start
 * checked. Each field is read only, through its getter.
 */
package com.garneren.lib.widget.dialog.common;

import java.util.ArrayList;
import java.util.List;

public class DialogOptions {

    private boolean cancelable;
    private CharSequence title;
    private int titleSize;
    private int titleColor;
    private int itemTextColor;
    private int itemTextSize;
    private CharSequence subtitle;
    private int subtitleSize;
    private int subtitleColor;
    private int itemGravity;
    /**
     * itemIds and items are two separate lists. Both getters return the stored list objects, not
     * copies, so a caller who changes a returned list changes this object.
     */
    private List<Integer> itemIds;
    private ArrayList<CharSequence> items;
    private boolean checkable;
    private boolean checkedByDefault;

    public boolean isCancelable() {
        return cancelable;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getSubtitleColor() {
        return subtitleColor;
    }

    public int getItemGravity() {
        return itemGravity;
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public ArrayList<CharSequence> getItems() {
        return items;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public boolean isCheckedByDefault() {
        return checkedByDefault;
    }
}
