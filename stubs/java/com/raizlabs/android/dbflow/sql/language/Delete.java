/*
 * Stand-in for DBFlow: Delete, removes the rows of a table that meet the conditions (all rows
 * when there are none).
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        Where.delete(table).and(conditions).execute();
    }
}
