package com.raizlabs.android.dbflow.config;

/**
 * Databases of the workspace module (WorkspaceManager.init registers it); it declares no table.
 */
public final class BusinessBaseGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessBaseGeneratedDatabaseHolder() {
    }
}
