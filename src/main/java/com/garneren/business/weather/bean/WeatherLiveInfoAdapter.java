/*
 * Maps WeatherLiveInfo objects to and from the WeatherLiveInfo SQLite table for DBFlow. It
 * supplies the SQL text, binds fields by position into prepared statements and ContentValues, and
 * reads rows back from a cursor by column name. Twelve columns keep one fixed order across the
 * CREATE, INSERT and UPDATE strings and the binding methods. Some model fields are stored under
 * other column names: feel goes into fl, and weatherState goes into cond_txt. Rows are keyed by
 * the auto-increment id, which getPrimaryConditionClause, exists, update and delete all match on.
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

public final class WeatherLiveInfoAdapter extends ModelAdapter<WeatherLiveInfo> {
    public static final Property<Long> ID = new Property<>(WeatherLiveInfo.class, "id");

    public static final Property<String> CITY = new Property<>(WeatherLiveInfo.class, "city");

    public static final Property<String> COND_TXT = new Property<>(WeatherLiveInfo.class, "cond_txt");

    public static final Property<String> TMP = new Property<>(WeatherLiveInfo.class, "tmp");

    public static final Property<String> COND_IMAGE_URL = new Property<>(WeatherLiveInfo.class, "cond_image_url");

    /**
     * The Java name differs from the stored column. FEEL refers to the fl column, which holds
     * model.feel.
     */
    public static final Property<String> FEEL = new Property<>(WeatherLiveInfo.class, "fl");

    public static final Property<String> WIND_DIR = new Property<>(WeatherLiveInfo.class, "wind_dir");

    public static final Property<String> WIND_SC = new Property<>(WeatherLiveInfo.class, "wind_sc");

    public static final Property<String> VIS = new Property<>(WeatherLiveInfo.class, "vis");

    public static final Property<String> HUM = new Property<>(WeatherLiveInfo.class, "hum");

    public static final Property<String> PRES = new Property<>(WeatherLiveInfo.class, "pres");

    public static final Property<String> MAX_MIN = new Property<>(WeatherLiveInfo.class, "maxMin");


    /**
     * Same order as getCreationQuery, from id first to maxMin last.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,CITY,COND_TXT,TMP,COND_IMAGE_URL,FEEL,WIND_DIR,WIND_SC,VIS,HUM,PRES,MAX_MIN};


    @Override
    public final Class<WeatherLiveInfo> getModelClass() {
        return WeatherLiveInfo.class;
    }

    public WeatherLiveInfoAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final String getTableName() {
        return "`WeatherLiveInfo`";
    }

    @Override
    public final void updateAutoIncrement(WeatherLiveInfo model, Number id) {
        // Receives the key SQLite generated on insert and stores it on the object for later
        // updates and deletes.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(WeatherLiveInfo model) {
        return model.id;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WeatherLiveInfo model) {
        // Binds the id as a long for the single WHERE id = ? placeholder.
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders, one for every column except id, which AUTOINCREMENT assigns. These
        // match bindToInsertStatement with startIndex 0.
        return "INSERT INTO `WeatherLiveInfo`(`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Twelve placeholders with id first, filled by bindToStatement.
        return "INSERT INTO `WeatherLiveInfo`(`id`,`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Thirteen placeholders: the twelve SET values, then the id again for WHERE.
        return "UPDATE `WeatherLiveInfo` SET `id`=?,`city`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`fl`=?,`wind_dir`=?,`wind_sc`=?,`vis`=?,`hum`=?,`pres`=?,`maxMin`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WeatherLiveInfo` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database that already holds the table. Every
        // column except id is TEXT, including numeric-looking readings such as tmp and hum.
        return "CREATE TABLE IF NOT EXISTS `WeatherLiveInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `fl` TEXT, `wind_dir` TEXT, `wind_sc` TEXT, `vis` TEXT, `hum` TEXT, `pres` TEXT, `maxMin` TEXT)";
    }

    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, WeatherLiveInfo model) {
        // The id fills placeholder 1. startIndex 1 shifts the eleven data columns to 2 through 12,
        // so city lands on 2 and maxMin on 12.
        databaseStatement.bindLong(1, model.id);
        bindToInsertStatement(databaseStatement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WeatherLiveInfo model) {
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindStringOrNull(2, model.city);
        // weatherState is written to cond_txt here. It uses the same column in
        // bindToInsertStatement, bindToInsertValues and loadFromCursor, so the value round-trips.
        databaseStatement.bindStringOrNull(3, model.weatherState);
        databaseStatement.bindStringOrNull(4, model.tmp);
        databaseStatement.bindStringOrNull(5, model.cond_image_url);
        databaseStatement.bindStringOrNull(6, model.feel);
        databaseStatement.bindStringOrNull(7, model.wind_dir);
        databaseStatement.bindStringOrNull(8, model.wind_sc);
        databaseStatement.bindStringOrNull(9, model.vis);
        databaseStatement.bindStringOrNull(10, model.hum);
        databaseStatement.bindStringOrNull(11, model.pres);
        databaseStatement.bindStringOrNull(12, model.maxMin);
        // Index 13 is the WHERE value. It is the same id bound at index 1, so the row keeps its
        // key.
        databaseStatement.bindLong(13, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, WeatherLiveInfo model, int startIndex) {
        // With startIndex 0, city takes placeholder 1 and maxMin takes 11 for the plain insert.
        // With startIndex 1, they take 2 and 12.
        databaseStatement.bindStringOrNull(startIndex + 1, model.city);
        databaseStatement.bindStringOrNull(startIndex + 2, model.weatherState);
        databaseStatement.bindStringOrNull(startIndex + 3, model.tmp);
        databaseStatement.bindStringOrNull(startIndex + 4, model.cond_image_url);
        databaseStatement.bindStringOrNull(startIndex + 5, model.feel);
        databaseStatement.bindStringOrNull(startIndex + 6, model.wind_dir);
        databaseStatement.bindStringOrNull(startIndex + 7, model.wind_sc);
        databaseStatement.bindStringOrNull(startIndex + 8, model.vis);
        databaseStatement.bindStringOrNull(startIndex + 9, model.hum);
        databaseStatement.bindStringOrNull(startIndex + 10, model.pres);
        databaseStatement.bindStringOrNull(startIndex + 11, model.maxMin);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, WeatherLiveInfo model) {
        contentValues.put("`city`", model.city);
        // Keys are the backticked column names, not the field names, so weatherState and feel are
        // stored under cond_txt and fl.
        contentValues.put("`cond_txt`", model.weatherState);
        contentValues.put("`tmp`", model.tmp);
        contentValues.put("`cond_image_url`", model.cond_image_url);
        contentValues.put("`fl`", model.feel);
        contentValues.put("`wind_dir`", model.wind_dir);
        contentValues.put("`wind_sc`", model.wind_sc);
        contentValues.put("`vis`", model.vis);
        contentValues.put("`hum`", model.hum);
        contentValues.put("`pres`", model.pres);
        contentValues.put("`maxMin`", model.maxMin);
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, WeatherLiveInfo model) {
        // Puts the id first, then reuses the insert columns, so both maps share one column list.
        contentValues.put("`id`", model.id);
        bindToInsertValues(contentValues, model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, WeatherLiveInfo model) {
        // Each value is read by column name, so the order of these reads does not have to follow
        // the table layout. Renamed fields read from their stored columns: weatherState from
        // cond_txt and feel from fl.
        model.id = cursor.getLongOrDefault("id");
        model.city = cursor.getStringOrDefault("city");
        model.weatherState = cursor.getStringOrDefault("cond_txt");
        model.tmp = cursor.getStringOrDefault("tmp");
        model.cond_image_url = cursor.getStringOrDefault("cond_image_url");
        model.feel = cursor.getStringOrDefault("fl");
        model.wind_dir = cursor.getStringOrDefault("wind_dir");
        model.wind_sc = cursor.getStringOrDefault("wind_sc");
        model.vis = cursor.getStringOrDefault("vis");
        model.hum = cursor.getStringOrDefault("hum");
        model.pres = cursor.getStringOrDefault("pres");
        model.maxMin = cursor.getStringOrDefault("maxMin");
    }

    @Override
    public final boolean exists(WeatherLiveInfo model, DatabaseWrapper wrapper) {
        // The && short-circuits, so zero or a negative id returns false without a query. For
        // example, id 3 runs a count WHERE id = 3 and returns whether any row matched.
        return model.id > 0 && SQLite.selectCountOf().from(com.garneren.business.weather.bean.WeatherLiveInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WeatherLiveInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id alone, the primary key used by exists, update and delete.
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final WeatherLiveInfo newInstance() {
        return new WeatherLiveInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherLiveInfo> createSingleModelSaver() {
        // Uses DBFlow's auto-increment saver, which works together with getAutoIncrementingId and
        // updateAutoIncrement above.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
