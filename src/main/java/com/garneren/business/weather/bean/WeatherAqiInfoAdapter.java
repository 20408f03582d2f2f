/*
 * Maps WeatherAqiInfo objects to and from a SQLite table through DBFlow's ModelAdapter. It holds
 * column properties for building queries, the SQL for create, insert, update and delete, and
 * binders that fill statement parameters in the same column order as that SQL. The untyped
 * overrides cast the model and hand off to typed final methods. The id column auto-increments, and
 * the auto-increment saver writes the new row id back through updateAutoIncrement and setId.
 */
package com.garneren.business.weather.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class WeatherAqiInfoAdapter extends ModelAdapter {
  /**
   * Typed column handles for building queries; getPrimaryConditionClause builds its WHERE clause
   * from ID.eq.
   */
  public static final Property<Long> ID = new Property<>(WeatherAqiInfo.class,"id");

  public static final Property<String> CITY = new Property<>(WeatherAqiInfo.class,"city");

  public static final Property<String> AQI = new Property<>(WeatherAqiInfo.class,"aqi");

  public static final Property<String> QLTY = new Property<>(WeatherAqiInfo.class,"qlty");

  public static final Property<String> NO2 = new Property<>(WeatherAqiInfo.class,"no2");

  public static final Property<String> SO2 = new Property<>(WeatherAqiInfo.class,"so2");

  public static final Property<String> CO = new Property<>(WeatherAqiInfo.class,"co");

  public static final Property<String> PM10 = new Property<>(WeatherAqiInfo.class,"pm10");

  public static final Property<String> PM25 = new Property<>(WeatherAqiInfo.class,"pm25");

  public static final Property<String> O3 = new Property<>(WeatherAqiInfo.class,"o3");

  @Override
  public Object newInstance() {
		return createInstance();
  }

  /**
   * Listed in the same order as the columns in the creation query.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{ID,CITY,AQI,QLTY,NO2,SO2,CO,PM10,PM25,O3};

  public WeatherAqiInfoAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public void bindToContentValues(ContentValues values, Object model) {
    // Includes id, unlike bindToInsertValues, which leaves it out.
    bindToValuesWithId(values, (WeatherAqiInfo) model);
  }

  @Override
  public void bindToStatement(DatabaseStatement statement, Object model) {
    // Goes to the typed two-argument insert binder, which puts id at index 1 and the nine data
    // columns at 2 to 10, matching the ten placeholders of getCompiledStatementQuery.
    bindToInsertStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // Binds only the data columns, from start + 1 on; with start 0, city goes to index 1 and o3 to
    // index 9, matching the nine placeholders of getInsertStatementQuery.
    bindToStatement(statement, (WeatherAqiInfo) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (WeatherAqiInfo) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    // Receives the row id that the database assigned after an insert.
    setId((WeatherAqiInfo) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return existsModel((WeatherAqiInfo) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((WeatherAqiInfo) model);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((WeatherAqiInfo) model);
  }

  @Override
  public void bindToInsertValues(ContentValues values, Object model) {
    // Leaves out id so SQLite can assign it.
    bindToValues(values, (WeatherAqiInfo) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindToDeleteStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindToUpdateStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public final Class<WeatherAqiInfo> getModelClass() {
    return WeatherAqiInfo.class;
  }

  public final WeatherAqiInfo createInstance() {
    return new WeatherAqiInfo();
  }

  public final void setId(WeatherAqiInfo model, Number id) {
    model.id = id.longValue();
  }

  public final Number getId(WeatherAqiInfo model) {
    return model.id;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<WeatherAqiInfo> createSingleModelSaver() {
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  public final void bindToValues(ContentValues values, WeatherAqiInfo model) {
    // The model's aqiType field is stored under the qlty column; every other key matches its field
    // name.
    values.put("`city`", model.city);
    values.put("`aqi`", model.aqi);
    values.put("`qlty`", model.aqiType);
    values.put("`no2`", model.no2);
    values.put("`so2`", model.so2);
    values.put("`co`", model.co);
    values.put("`pm10`", model.pm10);
    values.put("`pm25`", model.pm25);
    values.put("`o3`", model.o3);
  }

  public final void bindToValuesWithId(ContentValues values, WeatherAqiInfo model) {
    values.put("`id`", model.id);
    this.bindToValues(values, model);
  }

  public final void bindToStatement(DatabaseStatement statement,
      WeatherAqiInfo model, int start) {
    // Indexes are offsets from start, so one binder serves both insert forms: start 0 when there
    // is no id, start 1 when id takes index 1.
    statement.bindStringOrNull(start + 1, model.city);
    statement.bindStringOrNull(start + 2, model.aqi);
    statement.bindStringOrNull(start + 3, model.aqiType);
    statement.bindStringOrNull(start + 4, model.no2);
    statement.bindStringOrNull(start + 5, model.so2);
    statement.bindStringOrNull(start + 6, model.co);
    statement.bindStringOrNull(start + 7, model.pm10);
    statement.bindStringOrNull(start + 8, model.pm25);
    statement.bindStringOrNull(start + 9, model.o3);
  }

  public final void bindToInsertStatement(DatabaseStatement statement,
      WeatherAqiInfo model) {
    statement.bindLong(1, model.id);
    this.bindToStatement(statement, model, 1);
  }

  public final void bindToUpdateStatement(DatabaseStatement statement,
      WeatherAqiInfo model) {
    // Eleven parameters: ten SET values with id first, then id again at index 11 for the WHERE
    // clause, so the row is matched by its current id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.aqi);
    statement.bindStringOrNull(4, model.aqiType);
    statement.bindStringOrNull(5, model.no2);
    statement.bindStringOrNull(6, model.so2);
    statement.bindStringOrNull(7, model.co);
    statement.bindStringOrNull(8, model.pm10);
    statement.bindStringOrNull(9, model.pm25);
    statement.bindStringOrNull(10, model.o3);
    statement.bindLong(11, model.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement,
      WeatherAqiInfo model) {
    statement.bindLong(1, model.id);
  }

  public final void loadFromCursor(FlowCursor cursor, WeatherAqiInfo model) {
    // The OrDefault reads give a default value instead of failing when a column is null or
    // missing.
    model.id = cursor.getLongOrDefault("id");
    model.city = cursor.getStringOrDefault("city");
    model.aqi = cursor.getStringOrDefault("aqi");
    model.aqiType = cursor.getStringOrDefault("qlty");
    model.no2 = cursor.getStringOrDefault("no2");
    model.so2 = cursor.getStringOrDefault("so2");
    model.co = cursor.getStringOrDefault("co");
    model.pm10 = cursor.getStringOrDefault("pm10");
    model.pm25 = cursor.getStringOrDefault("pm25");
    model.o3 = cursor.getStringOrDefault("o3");
  }

  public final boolean existsModel(WeatherAqiInfo model, DatabaseWrapper wrapper) {
    // An id of 0 or less counts as never saved and skips the query; a fresh WeatherAqiInfo with id
    // 0 returns false without touching the database.
    return model.id > 0 && SQLite.selectCountOf().from(WeatherAqiInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(WeatherAqiInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key is the id column alone.
    clause.and(ID.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so the AUTOINCREMENT key assigns it.
    return "INSERT INTO `WeatherAqiInfo`(`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Lists id explicitly, with ten placeholders to match bindToInsertStatement.
    return "INSERT INTO `WeatherAqiInfo`(`id`,`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The trailing id placeholder is the WHERE key, bound at index 11.
    return "UPDATE `WeatherAqiInfo` SET `id`=?,`city`=?,`aqi`=?,`qlty`=?,`no2`=?,`so2`=?,`co`=?,`pm10`=?,`pm25`=?,`o3`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WeatherAqiInfo` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a table that already exists; every measurement is stored
    // as TEXT.
    return "CREATE TABLE IF NOT EXISTS `WeatherAqiInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `aqi` TEXT, `qlty` TEXT, `no2` TEXT, `so2` TEXT, `co` TEXT, `pm10` TEXT, `pm25` TEXT, `o3` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`WeatherAqiInfo`";
  }
}
