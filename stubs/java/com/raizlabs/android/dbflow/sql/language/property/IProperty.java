/*
 * Stand-in for DBFlow: IProperty, a column of a model's table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    Class<?> getTable();

    /** The column name in backticks, as it goes into SQL. */
    String getQuery();
}
