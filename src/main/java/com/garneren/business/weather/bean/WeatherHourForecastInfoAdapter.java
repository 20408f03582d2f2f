package com.garneren.business.weather.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * DBFlow adapter that maps {@link WeatherHourForecastInfo} to the `WeatherHourForecastInfo` table.
 */
public final class WeatherHourForecastInfoAdapter extends e {
    /**
     * Property names must match the column names used in the SQL strings below, including the
     * all-lowercase weatherstate.
     */
    public static final b<Long> ID = new b<>(WeatherHourForecastInfo.class, "id");

    public static final b<String> CITY = new b<>(WeatherHourForecastInfo.class, "city");

    public static final b<String> HOUR = new b<>(WeatherHourForecastInfo.class, "hour");

    public static final b<String> TMP = new b<>(WeatherHourForecastInfo.class, "tmp");

    public static final b<String> WEATHER_STATE = new b<>(WeatherHourForecastInfo.class, "weatherstate");

    /**
     * Same order as the columns in the CREATE TABLE statement of BI.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, CITY, HOUR, TMP, WEATHER_STATE};

    /**
     * Each override casts its model to WeatherHourForecastInfo, so a model of another type throws
     * ClassCastException.
     */
    @Override
    public void a(ContentValues values, Object model) {
        fillContentValuesWithId(values, (WeatherHourForecastInfo) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindInsertStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindColumns(statement, (WeatherHourForecastInfo) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (WeatherHourForecastInfo) model);
    }

    @Override
    public void a(Object model, Number id) {
        setId((WeatherHourForecastInfo) model, id);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsRecord((WeatherHourForecastInfo) model, databaseWrapper);
    }

    @Override
    public Number ac(Object model) {
        return getId((WeatherHourForecastInfo) model);
    }

    @Override
    public m ad(Object model) {
        return getPrimaryCondition((WeatherHourForecastInfo) model);
    }

    @Override
    public void b(ContentValues values, Object model) {
        fillContentValues(values, (WeatherHourForecastInfo) model);
    }

    @Override
    public void b(g statement, Object model) {
        bindDeleteStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public void c(g statement, Object model) {
        bindUpdateStatement(statement, (WeatherHourForecastInfo) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherHourForecastInfo();
    }

    public WeatherHourForecastInfoAdapter(c holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherHourForecastInfo> BB() {
        return WeatherHourForecastInfo.class;
    }

    public final WeatherHourForecastInfo createWeatherHourForecastInfo() {
        return new WeatherHourForecastInfo();
    }

    /**
     * id must not be null. longValue drops any fractional part of the Number.
     */
    public final void setId(WeatherHourForecastInfo model, Number id) {
        model.id = id.longValue();
    }

    public final Number getId(WeatherHourForecastInfo model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherHourForecastInfo> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a<>();
    }

    /**
     * id is excluded, so an insert from these values lets SQLite assign the AUTOINCREMENT key.
     * fillContentValuesWithId puts the id in first.
     */
    public final void fillContentValues(ContentValues values, WeatherHourForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`hour`", model.hour);
        values.put("`tmp`", model.tmp);
        // The column is spelled weatherstate while the field is weatherState. This line,
        // bindColumns and loadFromCursor must stay in step with that spelling.
        values.put("`weatherstate`", model.weatherState);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherHourForecastInfo model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Fills indices 1+start to 4+start. start 0 matches BE's four placeholders, and start 1 places
     * them after the id at index 1 for BF's five.
     */
    public final void bindColumns(g statement, WeatherHourForecastInfo model, int start) {
        statement.v(1 + start, model.city);
        statement.v(2 + start, model.hour);
        statement.v(3 + start, model.tmp);
        statement.v(4 + start, model.weatherState);
    }

    public final void bindInsertStatement(g statement, WeatherHourForecastInfo model) {
        // Index 1 is BF's id placeholder, and bindColumns then fills 2 through 5.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    /**
     * BG has six placeholders: 1 to 5 for the SET list including id, and 6 for WHERE `id`. A new
     * column shifts the WHERE index by one.
     */
    public final void bindUpdateStatement(g statement, WeatherHourForecastInfo model) {
        statement.bindLong(1, model.id);
        statement.v(2, model.city);
        statement.v(3, model.hour);
        statement.v(4, model.tmp);
        statement.v(5, model.weatherState);
        statement.bindLong(6, model.id);
    }

    public final void bindDeleteStatement(g statement, WeatherHourForecastInfo model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, WeatherHourForecastInfo model) {
        // Columns are read by name, so their position in the cursor does not matter.
        model.id = cursor.fZ("id");
        model.city = cursor.fX("city");
        model.hour = cursor.fX("hour");
        model.tmp = cursor.fX("tmp");
        model.weatherState = cursor.fX("weatherstate");
    }

    public final boolean existsRecord(WeatherHourForecastInfo model, i databaseWrapper) {
        // An id of 0 or below counts as absent without a query. SQLite AUTOINCREMENT ids start at
        // 1.
        return model.id > 0 &&
                p.c()
                        .Z(WeatherHourForecastInfo.class)
                        .a(getPrimaryCondition(model))
                        .f(databaseWrapper);
    }

    public final m getPrimaryCondition(WeatherHourForecastInfo model) {
        m clause = m.RM();
        clause.a(ID.ar(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String BE() {
        return "INSERT INTO `WeatherHourForecastInfo`(`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?)";
    }

    @Override
    public final String BF() {
        return "INSERT INTO `WeatherHourForecastInfo`(`id`,`city`,`hour`,`tmp`,`weatherstate`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        return "UPDATE `WeatherHourForecastInfo` SET `id`=?,`city`=?,`hour`=?,`tmp`=?,`weatherstate`=? WHERE `id`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `WeatherHourForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String BI() {
        // IF NOT EXISTS keeps an existing table unchanged. Editing the column list here does not
        // alter a table already on disk.
        return "CREATE TABLE IF NOT EXISTS `WeatherHourForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `hour` TEXT, `tmp` TEXT, `weatherstate` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherHourForecastInfo`";
    }
}
