package com.raizlabs.android.dbflow.config;

import com.garneren.lib.search.db2.MainSearchServiceItemAdapter;
import com.garneren.lib.search.db2.SearchHistoryItemAdapter;

/**
 * Definition of the SearchDatabase database (file "SearchDatabase", version 1) with its tables.
 */
public final class SearchDatabase_Database extends DatabaseDefinition {

    public SearchDatabase_Database() {
        addModelAdapter(new MainSearchServiceItemAdapter(this));
        addModelAdapter(new SearchHistoryItemAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return "SearchDatabase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return SearchDatabase_Database.class;
    }
}
