/*
 * Wraps a search response whose list holds the SearchInfo entries returned.
 */
package com.garneren.lib.affair.response;

import com.garneren.lib.affair.db.SearchInfo;

import java.util.List;

public class SearchResult {
    public List<SearchInfo> list;
}
