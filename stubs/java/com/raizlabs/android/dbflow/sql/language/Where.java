/*
 * Stand-in for DBFlow: Where, the conditions, order and limit of a SELECT, UPDATE or DELETE, and
 * the calls that run it. Every value goes in as a parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final Class<T> table;
    private final Select select;
    private final SQLOperator[] setValues;
    private final boolean delete;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    private Where(Class<T> table, Select select, SQLOperator[] setValues, boolean delete) {
        this.table = table;
        this.select = select;
        this.setValues = setValues;
        this.delete = delete;
    }

    static <T> Where<T> select(Select select, Class<T> table) {
        return new Where<>(table, select, null, false);
    }

    static <T> Where<T> update(Class<T> table, SQLOperator[] setValues) {
        return new Where<>(table, null, setValues, false);
    }

    static <T> Where<T> delete(Class<T> table) {
        return new Where<>(table, null, null, true);
    }

    public Where<T> and(SQLOperator... conditions) {
        this.conditions.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    private String tableName() {
        return FlowManager.getModelAdapter(table).getTableName();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private void appendWhere(StringBuilder sql, List<Object> args) {
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
    }

    private String selectQuery(Select select, int limit, List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(select.columns()).append(" FROM ").append(tableName());
        appendWhere(sql, args);
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i > 0 ? "," : "").append(orderBy.get(i));
            }
        }
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        return sql.toString();
    }

    private List<T> load(int limit) {
        List<Object> args = new ArrayList<>();
        String sql = selectQuery(select, limit, args);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = database().query(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public List<T> queryList() {
        return load(limit);
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> models = load(1);
        return models.isEmpty() ? null : models.get(0);
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = selectQuery(new Select(true), limit, args);
        FlowCursor cursor = wrapper.query(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /** Runs the UPDATE or DELETE; returns the number of rows changed. */
    public long execute() {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        if (delete) {
            sql.append("DELETE FROM ").append(tableName());
        } else if (setValues != null) {
            sql.append("UPDATE ").append(tableName()).append(" SET ");
            for (int i = 0; i < setValues.length; i++) {
                Operator<?> value = (Operator<?>) setValues[i];
                sql.append(i > 0 ? "," : "").append(value.columnName()).append("=?");
                args.add(value.value());
            }
        } else {
            throw new IllegalStateException("A SELECT is run by queryList or querySingle");
        }
        appendWhere(sql, args);
        DatabaseStatement statement = database().compileStatement(sql.toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindValue(i + 1, args.get(i));
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
