package com.raizlabs.android.dbflow.config;

/**
 * Databases of the push module (PushManager.init registers it).
 */
public final class BusinessPushGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessPushGeneratedDatabaseHolder() {
        putDatabase(new PushDatabase_Database());
    }
}
