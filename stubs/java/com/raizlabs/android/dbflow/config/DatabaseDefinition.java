/*
 * Stand-in for DBFlow: DatabaseDefinition, one SQLite database file (named by getDatabaseName, no
 * extension) with the model adapters of its tables; opened lazily through FlowManager's context.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private OpenHelper helper;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /** The class the database is looked up by in FlowManager.getDatabase. */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized OpenHelper getHelper() {
        if (helper == null) {
            helper = new OpenHelper(this, FlowManager.getContext());
        }
        return helper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    /** Closes the database and deletes its file; the next use creates it anew. */
    public synchronized void reset() {
        close();
        FlowManager.getContext().deleteDatabase(getDatabaseName());
    }

    /** Closes the open connection and drops the helper, so the next use reopens it. */
    public synchronized void close() {
        if (helper != null) {
            helper.closeDB();
            helper = null;
        }
    }
}
