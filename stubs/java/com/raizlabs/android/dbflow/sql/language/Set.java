/*
 * Stand-in for DBFlow: Set, the column values of an UPDATE.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Set<T> {

    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        return Where.update(table, values).and(conditions);
    }

    /** Updates every row of the table. */
    public long execute() {
        return where().execute();
    }
}
