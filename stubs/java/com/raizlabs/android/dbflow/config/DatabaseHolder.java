/*
 * Stand-in for DBFlow: DatabaseHolder, the base of the generated holders; each one lists the
 * database definitions of one module.
 */
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHolder {

    private final List<DatabaseDefinition> databases = new ArrayList<>();

    protected void putDatabase(DatabaseDefinition definition) {
        databases.add(definition);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return databases;
    }
}
