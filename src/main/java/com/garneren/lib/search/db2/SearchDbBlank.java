package com.garneren.lib.search.db2;

/**
 *
 * 占位空类
 */
public class SearchDbBlank {
}
