/*
 * Marker list entry for an empty search result that carries no data and always reports view type
 * 8.
 */
package com.garneren.lib.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *
 * 搜索为空
 */
public class SearchEmptyItem implements MultiItemEntity {
    public static final int itemTye = 8;

    @Override
    public int getItemType() {
        return itemTye;
    }
}
