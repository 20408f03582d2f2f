/*
 * Stand-in for DBFlow: Select, the columns (all, some, or a row count) of a query.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final String columns;
    final boolean count;

    public Select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? "," : "").append(property.getQuery());
        }
        this.columns = columns.length() > 0 ? columns.toString() : "*";
        this.count = false;
    }

    Select(boolean count) {
        this.columns = "COUNT(*)";
        this.count = count;
    }

    String columns() {
        return columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
