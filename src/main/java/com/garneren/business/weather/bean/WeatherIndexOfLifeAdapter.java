/*
 * Stores each WeatherIndexOfLife as a row with an auto-incremented id and four TEXT columns: city,
 * brf, txt and type. Object-typed library callbacks cast the model and delegate to typed helpers,
 * which share one column order with the SQL strings returned at the end of the class. That shared
 * order is what makes positional binding in inserts, updates and deletes land on the right
 * columns; cursor loads use column names instead.
 */
package com.garneren.business.weather.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * DBFlow adapter that maps {@link WeatherIndexOfLife} to the `WeatherIndexOfLife` table.
 */
public final class WeatherIndexOfLifeAdapter extends ModelAdapter {
    /**
     * The key property; getPrimaryCondition uses it to build the id equality that existence checks
     * and keyed conditions rely on.
     */
    public static final Property<Long> ID = new Property<>(WeatherIndexOfLife.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherIndexOfLife.class, "city");

    public static final Property<String> BRF = new Property<>(WeatherIndexOfLife.class, "brf");

    public static final Property<String> TXT = new Property<>(WeatherIndexOfLife.class, "txt");

    public static final Property<String> TYPE = new Property<>(WeatherIndexOfLife.class, "type");

    /**
     * In the column order of getCreationQuery, id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CITY, BRF, TXT, TYPE};

    @Override
    public void bindToContentValues(ContentValues values, Object model) {
        // The only ContentValues fill that includes the id.
        fillContentValuesWithId(values, (WeatherIndexOfLife) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object model) {
        bindInsertStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        // start shifts the four placeholders: 0 targets 1 to 4 of getInsertStatementQuery, and 1
        // targets 2 to 5 of getCompiledStatementQuery.
        bindColumns(statement, (WeatherIndexOfLife) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (WeatherIndexOfLife) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        // Stores the key generated by the insert on the model so updates and deletes find the row.
        setId((WeatherIndexOfLife) model, id);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsRecord((WeatherIndexOfLife) model, databaseWrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getId((WeatherIndexOfLife) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryCondition((WeatherIndexOfLife) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        // Omits id so the database assigns it through AUTOINCREMENT.
        fillContentValues(values, (WeatherIndexOfLife) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherIndexOfLife();
    }

    public WeatherIndexOfLifeAdapter(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherIndexOfLife> getModelClass() {
        return WeatherIndexOfLife.class;
    }

    public final WeatherIndexOfLife createWeatherIndexOfLife() {
        return new WeatherIndexOfLife();
    }

    public final void setId(WeatherIndexOfLife model, Number id) {
        // Fractional numbers are truncated by longValue; a null id throws NullPointerException.
        model.id = id.longValue();
    }

    public final Number getId(WeatherIndexOfLife model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherIndexOfLife> createSingleModelSaver() {
        // This saver feeds the inserted row's key back through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final void fillContentValues(ContentValues values, WeatherIndexOfLife model) {
        values.put("`city`", model.city);
        values.put("`brf`", model.brf);
        values.put("`txt`", model.txt);
        // Keys keep the backtick quoting used in the SQL strings.
        values.put("`type`", model.type);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherIndexOfLife model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Positions start + 1 to start + 4 in the order city, brf, txt, type; this must stay aligned
     * with both insert queries.
     */
    public final void bindColumns(DatabaseStatement statement, WeatherIndexOfLife model, int start) {
        statement.bindStringOrNull(1 + start, model.city);
        statement.bindStringOrNull(2 + start, model.brf);
        statement.bindStringOrNull(3 + start, model.txt);
        statement.bindStringOrNull(4 + start, model.type);
    }

    public final void bindInsertStatement(DatabaseStatement statement, WeatherIndexOfLife model) {
        // id at 1, then columns at 2 to 5, covering all five placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    public final void bindUpdateStatement(DatabaseStatement statement, WeatherIndexOfLife model) {
        // The id is bound at 1 for SET and at 6 for WHERE; using the same value leaves the key
        // unchanged.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.city);
        statement.bindStringOrNull(3, model.brf);
        statement.bindStringOrNull(4, model.txt);
        statement.bindStringOrNull(5, model.type);
        statement.bindLong(6, model.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, WeatherIndexOfLife model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, WeatherIndexOfLife model) {
        // Column lookup is by name, so order is irrelevant; absent or null columns give the
        // helper's default.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.brf = cursor.getStringOrDefault("brf");
        model.txt = cursor.getStringOrDefault("txt");
        model.type = cursor.getStringOrDefault("type");
    }

    public final boolean existsRecord(WeatherIndexOfLife model, DatabaseWrapper databaseWrapper) {
        // A non-positive id returns false at once without touching the database; a positive id
        // runs a count over rows with that id.
        return model.id > 0 &&
                SQLite.selectCountOf()
                        .from(WeatherIndexOfLife.class)
                        .where(getPrimaryCondition(model))
                        .hasData(databaseWrapper);
    }

    public final OperatorGroup getPrimaryCondition(WeatherIndexOfLife model) {
        // One clause term; an id of 3 produces `id`=3.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Without the id column, the database picks the key; bindColumns with start 0 fills these
        // four.
        return "INSERT INTO `WeatherIndexOfLife`(`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherIndexOfLife`(`id`,`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id is in both SET and WHERE, hence the duplicate binding in bindUpdateStatement.
        return "UPDATE `WeatherIndexOfLife` SET `id`=?,`city`=?,`brf`=?,`txt`=?,`type`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherIndexOfLife` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS avoids an error when the table is already present; all four data columns
        // are TEXT.
        return "CREATE TABLE IF NOT EXISTS `WeatherIndexOfLife`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `brf` TEXT, `txt` TEXT, `type` TEXT)";
    }

    @Override
    public final String getTableName() {
        // Returned already wrapped in backticks.
        return "`WeatherIndexOfLife`";
    }
}
