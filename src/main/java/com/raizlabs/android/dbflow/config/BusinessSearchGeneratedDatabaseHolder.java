package com.raizlabs.android.dbflow.config;

/**
 * Databases of the search module (DatabaseManager.init registers it).
 */
public final class BusinessSearchGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessSearchGeneratedDatabaseHolder() {
        putDatabase(new SearchDatabase_Database());
    }
}
