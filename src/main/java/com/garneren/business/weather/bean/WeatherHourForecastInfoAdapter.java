/*
 * Stores each WeatherHourForecastInfo as a table row with an auto-incremented id and four TEXT
 * columns: city, hour, tmp and weatherstate. Library callbacks take Object, cast it, and delegate
 * to typed helpers. Inserts, updates and deletes bind values by placeholder position, so the
 * helper binders and the SQL strings at the end must list columns in the same order. Reads from a
 * cursor go by column name instead.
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
 * DBFlow adapter that maps {@link WeatherHourForecastInfo} to the `WeatherHourForecastInfo` table.
 */
public final class WeatherHourForecastInfoAdapter extends ModelAdapter {
    /**
     * The primary key; getPrimaryCondition compares against it for existence checks and keyed
     * conditions.
     */
    public static final Property<Long> ID = new Property<>(WeatherHourForecastInfo.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherHourForecastInfo.class, "city");

    public static final Property<String> HOUR = new Property<>(WeatherHourForecastInfo.class, "hour");

    public static final Property<String> TMP = new Property<>(WeatherHourForecastInfo.class, "tmp");

    /**
     * The column is spelled weatherstate, all lower case, while the model field is weatherState;
     * this property carries the column spelling.
     */
    public static final Property<String> WEATHER_STATE = new Property<>(WeatherHourForecastInfo.class, "weatherstate");

    /**
     * Same order as the columns in getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CITY, HOUR, TMP, WEATHER_STATE};

    @Override
    public void bindToContentValues(ContentValues values, Object model) {
        // Unlike bindToInsertValues, this also puts the id.
        fillContentValuesWithId(values, (WeatherHourForecastInfo) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object model) {
        bindInsertStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        // With start 0, the four values fill placeholders 1 to 4 of getInsertStatementQuery; with
        // start 1, they fill 2 to 5 of getCompiledStatementQuery.
        bindColumns(statement, (WeatherHourForecastInfo) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (WeatherHourForecastInfo) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        // Copies the database-generated key onto the model after insert, so later updates and
        // deletes address that row.
        setId((WeatherHourForecastInfo) model, id);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsRecord((WeatherHourForecastInfo) model, databaseWrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getId((WeatherHourForecastInfo) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryCondition((WeatherHourForecastInfo) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        // Skips id so the database chooses it.
        fillContentValues(values, (WeatherHourForecastInfo) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherHourForecastInfo();
    }

    public WeatherHourForecastInfoAdapter(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherHourForecastInfo> getModelClass() {
        return WeatherHourForecastInfo.class;
    }

    public final WeatherHourForecastInfo createWeatherHourForecastInfo() {
        return new WeatherHourForecastInfo();
    }

    public final void setId(WeatherHourForecastInfo model, Number id) {
        // longValue truncates non-integral numbers; a null id throws.
        model.id = id.longValue();
    }

    public final Number getId(WeatherHourForecastInfo model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherHourForecastInfo> createSingleModelSaver() {
        // The auto-increment saver reports the new key back through updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final void fillContentValues(ContentValues values, WeatherHourForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`hour`", model.hour);
        values.put("`tmp`", model.tmp);
        // The weatherState field is saved under the weatherstate key, and the key must keep the
        // same backtick quoting as the SQL.
        values.put("`weatherstate`", model.weatherState);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherHourForecastInfo model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Four placeholders from start + 1: city, hour, tmp, weatherstate. Changing this order without
     * changing the insert SQL would swap stored values.
     */
    public final void bindColumns(DatabaseStatement statement, WeatherHourForecastInfo model, int start) {
        statement.bindStringOrNull(1 + start, model.city);
        statement.bindStringOrNull(2 + start, model.hour);
        statement.bindStringOrNull(3 + start, model.tmp);
        statement.bindStringOrNull(4 + start, model.weatherState);
    }

    public final void bindInsertStatement(DatabaseStatement statement, WeatherHourForecastInfo model) {
        // The id at 1 plus four columns at 2 to 5 fill all five placeholders of
        // getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    public final void bindUpdateStatement(DatabaseStatement statement, WeatherHourForecastInfo model) {
        // Six placeholders: 1 to 5 for SET, including id, and 6 for WHERE; the same id is bound to
        // both, so the key never changes.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.city);
        statement.bindStringOrNull(3, model.hour);
        statement.bindStringOrNull(4, model.tmp);
        statement.bindStringOrNull(5, model.weatherState);
        statement.bindLong(6, model.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, WeatherHourForecastInfo model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, WeatherHourForecastInfo model) {
        // Looked up by name; a column that is absent or null falls back to the cursor helper's
        // default.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.hour = cursor.getStringOrDefault("hour");
        model.tmp = cursor.getStringOrDefault("tmp");
        model.weatherState = cursor.getStringOrDefault("weatherstate");
    }

    public final boolean existsRecord(WeatherHourForecastInfo model, DatabaseWrapper databaseWrapper) {
        // The && short-circuits for an id of 0 or less, returning false with no query; a positive
        // id is checked against the table.
        return model.id > 0 &&
                SQLite.selectCountOf()
                        .from(WeatherHourForecastInfo.class)
                        .where(getPrimaryCondition(model))
                        .hasData(databaseWrapper);
    }

    public final OperatorGroup getPrimaryCondition(WeatherHourForecastInfo model) {
        // Yields the single condition id = model.id; for example, id 12 gives `id`=12.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // No id column, so AUTOINCREMENT supplies one; this pairs with bindColumns at start 0.
        return "INSERT INTO `WeatherHourForecastInfo`(`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherHourForecastInfo`(`id`,`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Binding id in SET and again in WHERE is why bindUpdateStatement has six placeholders for
        // five columns.
        return "UPDATE `WeatherHourForecastInfo` SET `id`=?,`city`=?,`hour`=?,`tmp`=?,`weatherstate`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherHourForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on every open without error; tmp is TEXT, matching its
        // String binding.
        return "CREATE TABLE IF NOT EXISTS `WeatherHourForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `hour` TEXT, `tmp` TEXT, `weatherstate` TEXT)";
    }

    @Override
    public final String getTableName() {
        // Includes the backticks, as the SQL strings do.
        return "`WeatherHourForecastInfo`";
    }
}
