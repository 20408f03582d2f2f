/*
 * Maps WeatherInfo objects to and from the WeatherInfo SQLite table for DBFlow. It supplies the
 * table's SQL text, binds model fields into prepared statements or ContentValues, and reads rows
 * back from a cursor. The auto-increment id is the row key: getPrimaryConditionClause builds the
 * id match from it, and exists, update and delete all rely on that match. The binding methods must
 * keep the same column order as the SQL strings, because placeholders are filled by position.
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

public final class WeatherInfoAdapter extends ModelAdapter<WeatherInfo> {
    /**
     * Column handles for building DBFlow queries. ID is the one getPrimaryConditionClause uses to
     * match a single row.
     */
    public static final Property<Long> ID = new Property<>(WeatherInfo.class, "id");

    public static final Property<String> COND_TXT = new Property<>(WeatherInfo.class, "cond_txt");

    public static final Property<String> TMP = new Property<>(WeatherInfo.class, "tmp");

    public static final Property<String> COND_IMAGE_URL = new Property<>(WeatherInfo.class, "cond_image_url");

    public static final Property<String> QLTY = new Property<>(WeatherInfo.class, "qlty");

    public static final Property<String> CITY = new Property<>(WeatherInfo.class, "city");

    /**
     * Lists every column in the same order as getCreationQuery, with id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,COND_TXT,TMP,COND_IMAGE_URL,QLTY,CITY};

    @Override
    public final Class<WeatherInfo> getModelClass() {
        return WeatherInfo.class;
    }

    public WeatherInfoAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final String getTableName() {
        return "`WeatherInfo`";
    }

    @Override
    public final void updateAutoIncrement(WeatherInfo model, Number id) {
        // Receives the key SQLite generated on insert, so later updates and deletes can find the
        // row by id.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(WeatherInfo model) {
        return model.id;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WeatherInfo model) {
        // Fills the single WHERE id = ? placeholder. A null id is bound as SQL NULL.
        databaseStatement.bindNumberOrNull(1, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out id so that AUTOINCREMENT assigns it. The five placeholders line up with
        // bindToInsertStatement when startIndex is 0.
        return "INSERT INTO `WeatherInfo`(`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `WeatherInfo`(`id`,`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seven placeholders: the six SET columns, then the id again for the WHERE clause.
        return "UPDATE `WeatherInfo` SET `id`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`qlty`=?,`city`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this statement run against a database that already has the table.
        return "CREATE TABLE IF NOT EXISTS `WeatherInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `qlty` TEXT, `city` TEXT)";
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, WeatherInfo model) {
        // The id takes placeholder 1. Passing startIndex 1 shifts the five data columns to 2
        // through 6, matching the six-column getCompiledStatementQuery.
        databaseStatement.bindNumberOrNull(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WeatherInfo model) {
        databaseStatement.bindNumberOrNull(1, model.id);
        databaseStatement.bindStringOrNull(2, model.cond_txt);
        databaseStatement.bindStringOrNull(3, model.tmp);
        databaseStatement.bindStringOrNull(4, model.cond_image_url);
        databaseStatement.bindStringOrNull(5, model.qlty);
        databaseStatement.bindStringOrNull(6, model.city);
        // Index 7 is the WHERE value. It is the same id bound in SET, so the row keeps its key.
        databaseStatement.bindNumberOrNull(7, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, WeatherInfo model, int startIndex) {
        // Positions are startIndex+1 to startIndex+5. For example, tmp lands on 2 with startIndex
        // 0, or on 3 with startIndex 1.
        databaseStatement.bindStringOrNull(startIndex + 1, model.cond_txt);
        databaseStatement.bindStringOrNull(startIndex + 2, model.tmp);
        databaseStatement.bindStringOrNull(startIndex + 3, model.cond_image_url);
        databaseStatement.bindStringOrNull(startIndex + 4, model.qlty);
        databaseStatement.bindStringOrNull(startIndex + 5, model.city);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, WeatherInfo model) {
        // Keys carry the same backtick quoting as the SQL strings. The id is left out here.
        contentValues.put("`cond_txt`", model.cond_txt);
        contentValues.put("`tmp`", model.tmp);
        contentValues.put("`cond_image_url`", model.cond_image_url);
        contentValues.put("`qlty`", model.qlty);
        contentValues.put("`city`", model.city);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, WeatherInfo model) {
        // Puts the id first, then reuses the insert columns, so both maps share one column list.
        contentValues.put("`id`", model.id);
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WeatherInfo model) {
        // Falls back to null rather than a number when the id value is absent; exists handles a
        // null id.
        model.id = cursor.getLongOrDefault("id", null);
        model.cond_txt = cursor.getStringOrDefault("cond_txt");
        model.tmp = cursor.getStringOrDefault("tmp");
        model.cond_image_url = cursor.getStringOrDefault("cond_image_url");
        model.qlty = cursor.getStringOrDefault("qlty");
        model.city = cursor.getStringOrDefault("city");
    }

    @Override
    public final boolean exists(WeatherInfo model, DatabaseWrapper wrapper) {
        // The count query runs only when id is null or positive. For zero or a negative id the
        // method returns false without touching the database. For example, id 5 counts rows WHERE
        // id = 5.
        if ((model.id != null && model.id > 0) || model.id == null) {
            return SQLite.selectCountOf().from(com.garneren.business.weather.bean.WeatherInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
        }
        return false;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WeatherInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id alone, the table's primary key.
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final WeatherInfo newInstance() {
        return new WeatherInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherInfo> createSingleModelSaver() {
        // Uses DBFlow's auto-increment saver, which works together with getAutoIncrementingId and
        // updateAutoIncrement above.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
