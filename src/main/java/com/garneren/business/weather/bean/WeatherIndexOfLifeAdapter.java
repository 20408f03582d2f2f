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
 * DBFlow adapter that maps {@link WeatherIndexOfLife} to the `WeatherIndexOfLife` table.
 */
public final class WeatherIndexOfLifeAdapter extends e {
    /**
     * Property names must match the columns in the SQL strings below.
     */
    public static final b<Long> ID = new b<>(WeatherIndexOfLife.class, "id");

    public static final b<String> CITY = new b<>(WeatherIndexOfLife.class, "city");

    public static final b<String> BRF = new b<>(WeatherIndexOfLife.class, "brf");

    public static final b<String> TXT = new b<>(WeatherIndexOfLife.class, "txt");

    public static final b<String> TYPE = new b<>(WeatherIndexOfLife.class, "type");

    /**
     * Same order as the columns in the CREATE TABLE statement of BI.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, CITY, BRF, TXT, TYPE};

    /**
     * Each override casts its model to WeatherIndexOfLife, so a model of any other type throws
     * ClassCastException.
     */
    @Override
    public void a(ContentValues values, Object model) {
        fillContentValuesWithId(values, (WeatherIndexOfLife) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindInsertStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public void a(g statement, Object model, int start) {
        bindColumns(statement, (WeatherIndexOfLife) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (WeatherIndexOfLife) model);
    }

    @Override
    public void a(Object model, Number id) {
        setId((WeatherIndexOfLife) model, id);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsRecord((WeatherIndexOfLife) model, databaseWrapper);
    }

    @Override
    public Number ac(Object model) {
        return getId((WeatherIndexOfLife) model);
    }

    @Override
    public m ad(Object model) {
        return getPrimaryCondition((WeatherIndexOfLife) model);
    }

    @Override
    public void b(ContentValues values, Object model) {
        fillContentValues(values, (WeatherIndexOfLife) model);
    }

    @Override
    public void b(g statement, Object model) {
        bindDeleteStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public void c(g statement, Object model) {
        bindUpdateStatement(statement, (WeatherIndexOfLife) model);
    }

    @Override
    public Object newInstance() {
        return createWeatherIndexOfLife();
    }

    public WeatherIndexOfLifeAdapter(c holder) {
        super(holder);
    }

    @Override
    public final Class<WeatherIndexOfLife> BB() {
        return WeatherIndexOfLife.class;
    }

    public final WeatherIndexOfLife createWeatherIndexOfLife() {
        return new WeatherIndexOfLife();
    }

    /**
     * id must not be null. A fractional Number loses its fraction through longValue.
     */
    public final void setId(WeatherIndexOfLife model, Number id) {
        model.id = id.longValue();
    }

    public final Number getId(WeatherIndexOfLife model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherIndexOfLife> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a<>();
    }

    /**
     * id is omitted, so an insert from these values gets its AUTOINCREMENT key from SQLite.
     * fillContentValuesWithId adds the id ahead of these.
     */
    public final void fillContentValues(ContentValues values, WeatherIndexOfLife model) {
        values.put("`city`", model.city);
        values.put("`brf`", model.brf);
        values.put("`txt`", model.txt);
        values.put("`type`", model.type);
    }

    public final void fillContentValuesWithId(ContentValues values, WeatherIndexOfLife model) {
        values.put("`id`", model.id);
        fillContentValues(values, model);
    }

    /**
     * Fills indices 1+start to 4+start in the INSERT column order. start 0 fits BE's four
     * placeholders, and start 1 follows the id for BF's five.
     */
    public final void bindColumns(g statement, WeatherIndexOfLife model, int start) {
        statement.v(1 + start, model.city);
        statement.v(2 + start, model.brf);
        statement.v(3 + start, model.txt);
        statement.v(4 + start, model.type);
    }

    public final void bindInsertStatement(g statement, WeatherIndexOfLife model) {
        // Index 1 is BF's id placeholder, and bindColumns then fills 2 through 5.
        statement.bindLong(1, model.id);
        bindColumns(statement, model, 1);
    }

    /**
     * BG has six placeholders: 1 to 5 for the SET list including id, and 6 for WHERE `id`. Adding
     * a column shifts the WHERE index.
     */
    public final void bindUpdateStatement(g statement, WeatherIndexOfLife model) {
        statement.bindLong(1, model.id);
        statement.v(2, model.city);
        statement.v(3, model.brf);
        statement.v(4, model.txt);
        statement.v(5, model.type);
        statement.bindLong(6, model.id);
    }

    public final void bindDeleteStatement(g statement, WeatherIndexOfLife model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, WeatherIndexOfLife model) {
        // Read by column name, so cursor column order does not matter.
        model.id = cursor.fZ("id");
        model.city = cursor.fX("city");
        model.brf = cursor.fX("brf");
        model.txt = cursor.fX("txt");
        model.type = cursor.fX("type");
    }

    public final boolean existsRecord(WeatherIndexOfLife model, i databaseWrapper) {
        // An id of 0 or below is treated as absent without a query, since SQLite AUTOINCREMENT
        // assigns ids from 1.
        return model.id > 0 &&
                p.c()
                        .Z(WeatherIndexOfLife.class)
                        .a(getPrimaryCondition(model))
                        .f(databaseWrapper);
    }

    public final m getPrimaryCondition(WeatherIndexOfLife model) {
        m clause = m.RM();
        clause.a(ID.ar(Long.valueOf(model.id)));
        return clause;
    }

    @Override
    public final String BE() {
        return "INSERT INTO `WeatherIndexOfLife`(`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String BF() {
        return "INSERT INTO `WeatherIndexOfLife`(`id`,`city`,`brf`,`txt`,`type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        return "UPDATE `WeatherIndexOfLife` SET `id`=?,`city`=?,`brf`=?,`txt`=?,`type`=? WHERE `id`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `WeatherIndexOfLife` WHERE `id`=?";
    }

    @Override
    public final String BI() {
        // IF NOT EXISTS leaves an existing table untouched. A changed column list here does not
        // reach a table already created.
        return "CREATE TABLE IF NOT EXISTS `WeatherIndexOfLife`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `brf` TEXT, `txt` TEXT, `type` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`WeatherIndexOfLife`";
    }
}
