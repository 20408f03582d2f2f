/*
 * Immutable row for a multi-type list adapter that carries an icon, name, title and description.
 * getItemType always returns 0, so every item uses one view type.
 */
package com.garneren.lib.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuItem implements MultiItemEntity {
    public final int icon;
    public final String name;
    public final String title;
    public final String desc;

    public MenuItem(int icon, String name, String title, String desc) {
        this.icon = icon;
        this.name = name;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
