package com.garneren.lib.search.db2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.cs.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryItemTest extends AppTestCase {

    private static List<String> names(List<SearchHistoryItem> items) {
        List<String> names = new ArrayList<>();
        for (SearchHistoryItem item : items) {
            names.add(item.getString());
        }
        return names;
    }

    @Test
    public void keywordsListNewestFirstWithoutRepeatsPerType() {
        SearchHistoryItem.saveKeyWord("社保", SearchHistoryItem.MAIN_SEARCH_TYPE);
        SearchHistoryItem.saveKeyWord("公积金", SearchHistoryItem.MAIN_SEARCH_TYPE);
        SearchHistoryItem.saveKeyWord("办事", SearchHistoryItem.AFFAIR_SEARCH_TYPE);
        // Searching a keyword again moves it to the front instead of repeating it.
        SearchHistoryItem.saveKeyWord("社保", SearchHistoryItem.MAIN_SEARCH_TYPE);

        assertEquals("[社保, 公积金]", names(SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.MAIN_SEARCH_TYPE)).toString());
        assertEquals("[社保]", names(SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.MAIN_SEARCH_TYPE, 1)).toString());
        assertEquals("[办事]", names(SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.AFFAIR_SEARCH_TYPE)).toString());
    }

    @Test
    public void clearingOneTypeLeavesTheOthers() {
        SearchHistoryItem.saveKeyWord("社保", SearchHistoryItem.MAIN_SEARCH_TYPE);
        SearchHistoryItem.saveKeyWord("办事", SearchHistoryItem.AFFAIR_SEARCH_TYPE);

        SearchHistoryItem.deleteAllByType(SearchHistoryItem.MAIN_SEARCH_TYPE);

        assertTrue(SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.MAIN_SEARCH_TYPE).isEmpty());
        assertEquals(1, SearchHistoryItem.getSearchHistoryList(SearchHistoryItem.AFFAIR_SEARCH_TYPE).size());
    }
}
