/*
 * Stand-in for DBFlow: BaseModel, a model that saves, inserts, updates, deletes and checks itself
 * through the adapter of its table.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<Object> adapter() {
        Class<Object> table = (Class<Object>) (Class<?>) getClass();
        return FlowManager.getModelAdapter(table);
    }

    /** Updates the row when it exists, else inserts it. */
    public boolean save() {
        return adapter().getModelSaver().save(this);
    }

    /** Returns the new row id, or -1. */
    public long insert() {
        return adapter().getModelSaver().insert(this);
    }

    public boolean update() {
        return adapter().getModelSaver().update(this);
    }

    public boolean delete() {
        return adapter().getModelSaver().delete(this);
    }

    public boolean exists() {
        ModelAdapter<Object> adapter = adapter();
        return adapter.exists(this, adapter.getDatabaseDefinition().getWritableDatabase());
    }
}
