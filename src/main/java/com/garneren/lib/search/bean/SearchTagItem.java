/*
 * Hot-word tag exposed to search widgets through SearchItem, whose displayed text is tagName; it
 * is null until set or deserialized.
 */
package com.garneren.lib.search.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.widget.common.SearchItem;

/**
 *
 * 热词搜索
 */
public class SearchTagItem implements SearchItem {

    @SerializedName("tagName")
    public String tagName;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String getString() {
        return tagName;
    }
}
