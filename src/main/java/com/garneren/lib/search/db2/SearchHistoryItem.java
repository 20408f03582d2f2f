/*
 * Keeps search keywords in a DBFlow table, with a separate history for each int type such as
 * MAIN_SEARCH_TYPE. Entries are exposed as SearchItem, whose text is the keyword. saveKeyWord
 * writes entries, getSearchHistoryList reads them in descending id order, and deleteAllByType
 * clears one type's history without touching the others.
 */
package com.garneren.lib.search.db2;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.widget.common.SearchItem;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class SearchHistoryItem extends BaseModel implements SearchItem {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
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


    public static void saveKeyWord(String keyWord, int type) {
        // Matches on both name and type, so the same keyword can exist once in each history type.
        SearchHistoryItem oldItem = new Select().from(SearchHistoryItem.class)
                .where(SearchHistoryItemAdapter.nameColumn.eq(keyWord), SearchHistoryItemAdapter.typeColumn.eq(type)).querySingle();
        if (oldItem != null) {
            // Deleting and then inserting, rather than updating, leaves one row for this keyword
            // and type when all writes go through this method; the new row's id is whatever the
            // insert assigns.
            oldItem.delete();
        }

        SearchHistoryItem item = new SearchHistoryItem();
        item.type = type;
        item.name = keyWord;
        item.save();
    }

    public static List<SearchHistoryItem> getSearchHistoryList(int type) {
        // Default cap of 5: with eight saved rows of one type, the five with the highest ids come
        // back.
        return getSearchHistoryList(type, 5);
    }

    public static List<SearchHistoryItem> getSearchHistoryList(int type, int limit) {
        return SQLite.select().from(SearchHistoryItem.class).where(SearchHistoryItemAdapter.typeColumn.eq((type)))
                .orderBy(SearchHistoryItemAdapter.idColumn, false).limit(limit).queryList();
    }

    public static void deleteAllByType(int type) {
        // Deletes only rows whose type matches; histories of other types remain.
        Delete.table(SearchHistoryItem.class, SearchHistoryItemAdapter.typeColumn.eq(type));
    }
}
