package com.garneren.lib.search.bean;

import com.chad.library.a.a.b.b;

/**
 *
 * 搜索为空
 */
public class SearchEmptyItem implements b {
    /**
     * Item type 8, for the "no results" entry. It has no fields.
     */
    public static final int itemTye = 8;

    @Override
    public int getItemType() {
        return itemTye;
    }
}
