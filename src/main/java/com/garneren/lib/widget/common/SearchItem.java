/*
 * Contract for items shown as search tags, whose text comes from getString.
 */
package com.garneren.lib.widget.common;

/**
 * 搜索列表需要实现的接口
 */
public interface SearchItem {
    String getString();
}
