/*
 * Read-only holder for the cancelable flag, icon and close icon ids, title, message, confirm text
 * and item list.
 */
package com.garneren.lib.widget.dialog.common;

import java.util.ArrayList;

public class DialogSnapshot {

    private boolean cancelable;
    private int iconRes;
    private int closeIconRes;
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;
    private ArrayList<CharSequence> items;

    public boolean isCancelable() {
        return cancelable;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCloseIconRes() {
        return closeIconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     */
    public ArrayList<CharSequence> getItems() {
        return items;
    }
}
