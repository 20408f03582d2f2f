package com.raizlabs.android.dbflow.config;

/**
 * The app's default holder, which FlowManager loads on every init: the push database, so the
 * per-user push context that PushDbManager hands to FlowManager.init (with no holder) finds it.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        putDatabase(new PushDatabase_Database());
    }
}
