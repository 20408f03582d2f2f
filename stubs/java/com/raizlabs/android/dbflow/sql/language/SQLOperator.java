/*
 * Stand-in for DBFlow: SQLOperator, a condition that writes itself into a query with "?" for each
 * value and adds the values to the argument list.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
