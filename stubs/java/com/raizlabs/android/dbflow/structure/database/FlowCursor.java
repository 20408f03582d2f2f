/*
 * Stand-in for DBFlow: FlowCursor, a cursor that reads columns by name and gives a default when the
 * column is missing or null.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int present(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public String getStringOrDefault(String column) {
        int index = present(column);
        return index != -1 ? getString(index) : null;
    }

    public int getIntOrDefault(String column) {
        int index = present(column);
        return index != -1 ? getInt(index) : 0;
    }

    public long getLongOrDefault(String column) {
        int index = present(column);
        return index != -1 ? getLong(index) : 0L;
    }

    public Long getLongOrDefault(String column, Long defValue) {
        int index = present(column);
        return index != -1 ? Long.valueOf(getLong(index)) : defValue;
    }
}
