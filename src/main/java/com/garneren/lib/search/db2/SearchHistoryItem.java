package com.garneren.lib.search.db2;

import com.google.gson.a.c;
import com.garneren.lib.widget.common.SearchItem;
import com.raizlabs.android.dbflow.sql.language.f;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.sql.language.q;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * History rows are grouped by type, one of the four constants below.
 */
public class SearchHistoryItem extends BaseModel implements SearchItem {

    @c("id")
    public int id;

    @c("name")
    public String name;

    @c("type")
    public int type;


    /**
     * 主页搜索历史
     */
    public static final int MAIN_SEARCH_TYPE = 0x01;

    /**
     * 事项搜索历史
     */
    public static final int AFFAIR_SEARCH_TYPE = 0x02;

    /**
     * 更多服务搜索历史
     */
    public static final int MORE_SERVICE_SEARCH_TYPE = 0x03;

    /**
     * 资讯搜索历史
     */
    public static final int BOOK_SEARCH_TYPE = 0x04;


    @Override
    public String getString() {
        return name;
    }


    /**
     * Deleting the old row first keeps a single row for this name and type. The keyword is then
     * saved as a new item rather than the old one being saved again. Only one earlier matching row
     * is fetched and removed.
     */
    public static void saveKeyWord(String keyWord, int type) {
        SearchHistoryItem oldItem = new q().Z(SearchHistoryItem.class)
                .a(SearchHistoryItemAdapter.nameColumn.ar(keyWord), SearchHistoryItemAdapter.typeColumn.ar(type)).Rs();
        if (oldItem != null) {
            oldItem.delete();
        }

        SearchHistoryItem item = new SearchHistoryItem();
        item.type = type;
        item.name = keyWord;
        item.save();
    }

    public static List<SearchHistoryItem> getSearchHistoryList(int type) {
        // Default limit is 5.
        return getSearchHistoryList(type, 5);
    }

    /**
     * Filters by type only. limit is passed to the query unchanged.
     */
    public static List<SearchHistoryItem> getSearchHistoryList(int type, int limit) {
        return p.b().Z(SearchHistoryItem.class).a(SearchHistoryItemAdapter.typeColumn.ar((type)))
                .a(SearchHistoryItemAdapter.idColumn, false).jm(limit).Rr();
    }

    /**
     * Removes every history row of this one type and leaves the other types untouched.
     */
    public static void deleteAllByType(int type) {
        f.a(SearchHistoryItem.class, SearchHistoryItemAdapter.typeColumn.ar(type));
    }
}
