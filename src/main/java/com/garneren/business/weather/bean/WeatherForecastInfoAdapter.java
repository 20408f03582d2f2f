/*
 * Stores each WeatherForecastInfo as one row of a SQLite table keyed by an auto-incremented id,
 * with six TEXT columns: city, date, time, tmp_max, tmp_min and cond_txt_d. The Object-typed
 * overrides cast the model and pass it to typed helpers, so every bind, load and key operation
 * goes through fillContentValues, bindColumns, loadFromCursor and getPrimaryCondition. The
 * statement binders must fill placeholders in exactly the column order written in the SQL strings
 * near the end, and the ContentValues keys must match those backtick-quoted column names.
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
 * DBFlow adapter that maps {@link WeatherForecastInfo} to the `WeatherForecastInfo` table.
 */
public final class WeatherForecastInfoAdapter extends ModelAdapter {
    /**
     * Key column; getPrimaryCondition builds its id equality from this property, so existence
     * checks and keyed conditions all filter on it.
     */
    public static final Property<Long> ID = new Property<>(WeatherForecastInfo.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherForecastInfo.class, "city");

    public static final Property<String> DATE = new Property<>(WeatherForecastInfo.class, "date");

    public static final Property<String> TIME = new Property<>(WeatherForecastInfo.class, "time");

    public static final Property<String> TMP_MAX = new Property<>(WeatherForecastInfo.class, "tmp_max");

    public static final Property<String> TMP_MIN = new Property<>(WeatherForecastInfo.class, "tmp_min");

    /**
     * Names the column that holds the model's weatherState field; the field and the column have
     * different names, so conditions on this value must use this constant or the column name, not
     * the field name.
     */
    public static final Property<String> COND_TXT_D = new Property<>(WeatherForecastInfo.class, "cond_txt_d");

    /**
     * Listed in the same order as the columns in getCreationQuery, with id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, CITY, DATE, TIME, TMP_MAX, TMP_MIN, COND_TXT_D};

    @Override
    public void bindToContentValues(ContentValues values, Object model) {
        // Includes the id, unlike bindToInsertValues, so the values describe a whole existing row.
        fillContentValuesWithId(values, (WeatherForecastInfo) model);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, Object model) {
        bindInsertStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        // The start offset shifts all six placeholders: with start 0, city binds to placeholder 1
        // of getInsertStatementQuery; with start 1, it binds to placeholder 2 of
        // getCompiledStatementQuery, after the id.
        bindColumns(statement, (WeatherForecastInfo) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (WeatherForecastInfo) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        // Receives the key the database generated on insert and stores it on the model, so later
        // updates and deletes target that row.
        setId((WeatherForecastInfo) model, id);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsRecord((WeatherForecastInfo) model, databaseWrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getId((WeatherForecastInfo) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryCondition((WeatherForecastInfo) model);
    }

    @Override
    public void bindToInsertValues(ContentValues values, Object model) {
        // Leaves the id out so the table's AUTOINCREMENT assigns it.
        fillContentValues(values, (WeatherForecastInfo) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherForecastInfo();
    }

    public WeatherForecastInfoAdapter(DatabaseDefinition holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherForecastInfo> getModelClass() {
        return WeatherForecastInfo.class;
    }

    public final WeatherForecastInfo createWeatherForecastInfo() {
        return new WeatherForecastInfo();
    }

    public final void setId(WeatherForecastInfo model, Number id) {
        // Number.longValue drops any fractional part, and a null id throws NullPointerException.
        model.id = id.longValue();
    }

    public final Number getId(WeatherForecastInfo model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherForecastInfo> createSingleModelSaver() {
        // This saver writes the generated key back through updateAutoIncrement after an insert.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * weatherState goes under the cond_txt_d key; a null field is stored as SQL NULL.
     */
    public final void fillContentValues(ContentValues values, WeatherForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`date`", model.date);
        values.put("`time`", model.time);
        values.put("`tmp_max`", model.tmp_max);
        values.put("`tmp_min`", model.tmp_min);
        values.put("`cond_txt_d`", model.weatherState);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherForecastInfo model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Binds six placeholders starting at start + 1, in the column order of both insert queries;
     * reordering these lines without reordering the SQL would put values in the wrong columns.
     */
    public final void bindColumns(DatabaseStatement statement, WeatherForecastInfo model, int start) {
        statement.bindStringOrNull(1 + start, model.city);
        statement.bindStringOrNull(2 + start, model.date);
        statement.bindStringOrNull(3 + start, model.time);
        statement.bindStringOrNull(4 + start, model.tmp_max);
        statement.bindStringOrNull(5 + start, model.tmp_min);
        statement.bindStringOrNull(6 + start, model.weatherState);
    }

    public final void bindInsertStatement(DatabaseStatement statement, WeatherForecastInfo model) {
        // The id takes placeholder 1, and bindColumns with start 1 fills 2 through 7, matching the
        // seven placeholders of getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    public final void bindUpdateStatement(DatabaseStatement statement, WeatherForecastInfo model) {
        // Placeholders 1 to 7 set every column, including id, and placeholder 8 is the WHERE id;
        // both get the same id, so the row keeps its key.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.city);
        statement.bindStringOrNull(3, model.date);
        statement.bindStringOrNull(4, model.time);
        statement.bindStringOrNull(5, model.tmp_max);
        statement.bindStringOrNull(6, model.tmp_min);
        statement.bindStringOrNull(7, model.weatherState);
        statement.bindLong(8, model.id);
    }

    public final void bindDeleteStatement(DatabaseStatement statement, WeatherForecastInfo model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, WeatherForecastInfo model) {
        // Reads each column by name, so the cursor's column order does not matter; a missing or
        // null column yields the cursor helper's default instead of failing.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.date = cursor.getStringOrDefault("date");
        model.time = cursor.getStringOrDefault("time");
        model.tmp_max = cursor.getStringOrDefault("tmp_max");
        model.tmp_min = cursor.getStringOrDefault("tmp_min");
        model.weatherState = cursor.getStringOrDefault("cond_txt_d");
    }

    public final boolean existsRecord(WeatherForecastInfo model, DatabaseWrapper databaseWrapper) {
        // An id of 0 or less counts as never saved and returns false without querying; otherwise
        // it checks whether a row with that id exists.
        return model.id > 0 &&
                SQLite.selectCountOf()
                        .from(WeatherForecastInfo.class)
                        .where(getPrimaryCondition(model))
                        .hasData(databaseWrapper);
    }

    public final OperatorGroup getPrimaryCondition(WeatherForecastInfo model) {
        // Builds a one-term clause; for example, id 5 gives `id`=5.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Omits id and its placeholder so the database generates the key; bindColumns with start 0
        // fills these six.
        return "INSERT INTO `WeatherForecastInfo`(`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherForecastInfo`(`id`,`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id appears in both SET and WHERE, which is why bindUpdateStatement binds it twice.
        return "UPDATE `WeatherForecastInfo` SET `id`=?,`city`=?,`date`=?,`time`=?,`tmp_max`=?,`tmp_min`=?,`cond_txt_d`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; every non-key column is TEXT, matching
        // the String values bound with bindStringOrNull.
        return "CREATE TABLE IF NOT EXISTS `WeatherForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `date` TEXT, `time` TEXT, `tmp_max` TEXT, `tmp_min` TEXT, `cond_txt_d` TEXT)";
    }

    @Override
    public final String getTableName() {
        // Already quoted with backticks, in the same form the SQL strings use.
        return "`WeatherForecastInfo`";
    }
}
