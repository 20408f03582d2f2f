package com.raizlabs.android.dbflow.config;

/**
 * Databases of the user module (UserManager registers it).
 */
public final class BusinessUserGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessUserGeneratedDatabaseHolder() {
        putDatabase(new UserDatabase_Database());
    }
}
