/*
 * Stand-in for DBFlow: Operator, one column compared with one value (the value is turned into its
 * stored form by the first-commit type converters and passed as a parameter).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;

    public Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    public String columnName() {
        return columnName;
    }

    /** The value in its stored form (String, Number or null). */
    public Object value() {
        return FlowManager.toDbValue(value);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        Object dbValue = value();
        if (dbValue == null && "=".equals(operation)) {
            query.append(columnName).append(" IS NULL");
            return;
        }
        query.append(columnName).append(operation).append('?');
        args.add(dbValue);
    }
}
