package com.garneren.lib.search.bean;

/**
 *
 * 占位空类
 */
public class SearchBlankItem {
}
