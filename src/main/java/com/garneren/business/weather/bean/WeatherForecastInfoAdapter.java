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
 * DBFlow adapter that maps {@link WeatherForecastInfo} to the `WeatherForecastInfo` table.
 */
public final class WeatherForecastInfoAdapter extends e {
    /**
     * Each property names a column of the table; the name must match the column in the SQL strings
     * below.
     */
    public static final b<Long> ID = new b<>(WeatherForecastInfo.class, "id");

    public static final b<String> CITY = new b<>(WeatherForecastInfo.class, "city");

    public static final b<String> DATE = new b<>(WeatherForecastInfo.class, "date");

    public static final b<String> TIME = new b<>(WeatherForecastInfo.class, "time");

    public static final b<String> TMP_MAX = new b<>(WeatherForecastInfo.class, "tmp_max");

    public static final b<String> TMP_MIN = new b<>(WeatherForecastInfo.class, "tmp_min");

    public static final b<String> COND_TXT_D = new b<>(WeatherForecastInfo.class, "cond_txt_d");

    /**
     * Same order as the columns in the CREATE TABLE statement of BI.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, CITY, DATE, TIME, TMP_MAX, TMP_MIN, COND_TXT_D};

    /**
     * Each override here casts its model to WeatherForecastInfo, so a model of any other type
     * throws ClassCastException.
     */
    @Override
    public void a(ContentValues values, Object model) {
        fillContentValuesWithId(values, (WeatherForecastInfo) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindInsertStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindColumns(statement, (WeatherForecastInfo) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (WeatherForecastInfo) model);
    }

    @Override
    public void a(Object model, Number id) {
        setId((WeatherForecastInfo) model, id);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsRecord((WeatherForecastInfo) model, databaseWrapper);
    }

    @Override
    public Number ac(Object model) {
        return getId((WeatherForecastInfo) model);
    }

    @Override
    public m ad(Object model) {
        return getPrimaryCondition((WeatherForecastInfo) model);
    }

    @Override
    public void b(ContentValues values, Object model) {
        fillContentValues(values, (WeatherForecastInfo) model);
    }

    @Override
    public void b(g statement, Object model) {
        bindDeleteStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public void c(g statement, Object model) {
        bindUpdateStatement(statement, (WeatherForecastInfo) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherForecastInfo();
    }

    public WeatherForecastInfoAdapter(c holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherForecastInfo> BB() {
        return WeatherForecastInfo.class;
    }

    public final WeatherForecastInfo createWeatherForecastInfo() {
        return new WeatherForecastInfo();
    }

    /**
     * id must not be null. A fractional Number is cut to its whole part by longValue.
     */
    public final void setId(WeatherForecastInfo model, Number id) {
        model.id = id.longValue();
    }

    public final Number getId(WeatherForecastInfo model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherForecastInfo> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a<>();
    }

    /**
     * id is left out, so an insert built from these values has the AUTOINCREMENT key assigned by
     * SQLite. fillContentValuesWithId adds the id.
     */
    public final void fillContentValues(ContentValues values, WeatherForecastInfo model) {
        values.put("`city`", model.city);
        values.put("`date`", model.date);
        values.put("`time`", model.time);
        values.put("`tmp_max`", model.tmp_max);
        values.put("`tmp_min`", model.tmp_min);
        // The cond_txt_d column holds the weatherState field. A rename of either must change this
        // line, bindColumns and loadFromCursor together.
        values.put("`cond_txt_d`", model.weatherState);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherForecastInfo model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Fills indices 1+start to 6+start in the column order of the INSERT strings. With start 0
     * they fill BE's six placeholders. With start 1 they follow the id at index 1, matching BF's
     * seven.
     */
    public final void bindColumns(g statement, WeatherForecastInfo model, int start) {
        statement.v(1 + start, model.city);
        statement.v(2 + start, model.date);
        statement.v(3 + start, model.time);
        statement.v(4 + start, model.tmp_max);
        statement.v(5 + start, model.tmp_min);
        statement.v(6 + start, model.weatherState);
    }

    public final void bindInsertStatement(g statement, WeatherForecastInfo model) {
        // Index 1 is BF's id placeholder, and bindColumns then fills 2 through 7.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    /**
     * BG has eight placeholders: 1 to 7 for the SET list including id, and 8 for WHERE `id`.
     * Adding a column moves the WHERE index up by one.
     */
    public final void bindUpdateStatement(g statement, WeatherForecastInfo model) {
        statement.bindLong(1, model.id);
        statement.v(2, model.city);
        statement.v(3, model.date);
        statement.v(4, model.time);
        statement.v(5, model.tmp_max);
        statement.v(6, model.tmp_min);
        statement.v(7, model.weatherState);
        statement.bindLong(8, model.id);
    }

    public final void bindDeleteStatement(g statement, WeatherForecastInfo model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, WeatherForecastInfo model) {
        // Columns are read by name, so their order in the cursor does not matter.
        model.id = cursor.fZ("id");
        model.city = cursor.fX("city");
        model.date = cursor.fX("date");
        model.time = cursor.fX("time");
        model.tmp_max = cursor.fX("tmp_max");
        model.tmp_min = cursor.fX("tmp_min");
        model.weatherState = cursor.fX("cond_txt_d");
    }

    public final boolean existsRecord(WeatherForecastInfo model, i databaseWrapper) {
        // An id of 0 or below is reported as absent without querying. SQLite AUTOINCREMENT assigns
        // ids from 1 upward.
        return model.id > 0 &&
                p.c()
                        .Z(WeatherForecastInfo.class)
                        .a(getPrimaryCondition(model))
                        .f(databaseWrapper);
    }

    public final m getPrimaryCondition(WeatherForecastInfo model) {
        m clause = m.RM();
        clause.a(ID.ar(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String BE() {
        return "INSERT INTO `WeatherForecastInfo`(`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String BF() {
        return "INSERT INTO `WeatherForecastInfo`(`id`,`city`,`date`,`time`,`tmp_max`,`tmp_min`,`cond_txt_d`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        return "UPDATE `WeatherForecastInfo` SET `id`=?,`city`=?,`date`=?,`time`=?,`tmp_max`=?,`tmp_min`=?,`cond_txt_d`=? WHERE `id`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `WeatherForecastInfo` WHERE `id`=?";
    }

    @Override
    public final String BI() {
        // IF NOT EXISTS leaves an existing table as it is. Changing the column list here does not
        // alter a table that was already created.
        return "CREATE TABLE IF NOT EXISTS `WeatherForecastInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `date` TEXT, `time` TEXT, `tmp_max` TEXT, `tmp_min` TEXT, `cond_txt_d` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherForecastInfo`";
    }
}
