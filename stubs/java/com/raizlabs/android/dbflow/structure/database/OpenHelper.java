/*
 * Stand-in for DBFlow: OpenHelper, opens one database file through the given context (so a context
 * that renames database files decides the file) and creates the tables from the adapters' creation
 * queries.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class OpenHelper extends SQLiteOpenHelper {

    private final DatabaseDefinition definition;
    private DatabaseWrapper wrapper;

    public OpenHelper(DatabaseDefinition definition, Context context) {
        super(context, definition.getDatabaseName(), null, definition.getDatabaseVersion());
        this.definition = definition;
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : definition.getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The creation queries say IF NOT EXISTS: a table added to a definition appears in an
        // older file too.
        createTables(db);
    }

    public synchronized DatabaseWrapper getDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        if (wrapper == null || wrapper.getDatabase() != db) {
            wrapper = new DatabaseWrapper(db);
        }
        return wrapper;
    }

    public synchronized void closeDB() {
        close();
        wrapper = null;
    }
}
