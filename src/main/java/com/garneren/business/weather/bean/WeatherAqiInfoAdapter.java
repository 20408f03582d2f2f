package com.garneren.business.weather.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Maps WeatherAqiInfo to its table; the bind positions, column names and SQL strings below must
 * keep the same column order.
 */
public final class WeatherAqiInfoAdapter extends e {
  public static final b<Long> ID = new b<>(WeatherAqiInfo.class,"id");

  public static final b<String> CITY = new b<>(WeatherAqiInfo.class,"city");

  public static final b<String> AQI = new b<>(WeatherAqiInfo.class,"aqi");

  public static final b<String> QLTY = new b<>(WeatherAqiInfo.class,"qlty");

  public static final b<String> NO2 = new b<>(WeatherAqiInfo.class,"no2");

  public static final b<String> SO2 = new b<>(WeatherAqiInfo.class,"so2");

  public static final b<String> CO = new b<>(WeatherAqiInfo.class,"co");

  public static final b<String> PM10 = new b<>(WeatherAqiInfo.class,"pm10");

  public static final b<String> PM25 = new b<>(WeatherAqiInfo.class,"pm25");

  public static final b<String> O3 = new b<>(WeatherAqiInfo.class,"o3");

  @Override
  public Object newInstance() {
		return createInstance();
  }

  /**
   * Every column in table order, id first.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.a[] ALL_COLUMN_PROPERTIES = new com.raizlabs.android.dbflow.sql.language.a.a[]{ID,CITY,AQI,QLTY,NO2,SO2,CO,PM10,PM25,O3};

  public WeatherAqiInfoAdapter(c databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public void a(ContentValues values, Object model) {
    bindToValuesWithId(values, (WeatherAqiInfo) model);
  }

  @Override
  public void a(g statement, Object model) {
    bindToInsertStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public void a(g statement, Object model, int start) {
    bindToStatement(statement, (WeatherAqiInfo) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (WeatherAqiInfo) model);
  }

  @Override
  public void a(Object model, Number id) {
    setId((WeatherAqiInfo) model, id);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return existsModel((WeatherAqiInfo) model, wrapper);
  }

  @Override
  public Number ac(Object model) {
    return getId((WeatherAqiInfo) model);
  }

  @Override
  public m ad(Object model) {
    return getPrimaryConditionClause((WeatherAqiInfo) model);
  }

  @Override
  public void b(ContentValues values, Object model) {
    bindToValues(values, (WeatherAqiInfo) model);
  }

  @Override
  public void b(g statement, Object model) {
    bindToDeleteStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public void c(g statement, Object model) {
    bindToUpdateStatement(statement, (WeatherAqiInfo) model);
  }

  @Override
  public final Class<WeatherAqiInfo> BB() {
    return WeatherAqiInfo.class;
  }

  public final WeatherAqiInfo createInstance() {
    return new WeatherAqiInfo();
  }

  public final void setId(WeatherAqiInfo model, Number id) {
    // Any Number is narrowed to long, so a fractional value loses its fraction.
    model.id = id.longValue();
  }

  public final Number getId(WeatherAqiInfo model) {
    return model.id;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.c.b<WeatherAqiInfo> BD() {
    return new com.raizlabs.android.dbflow.sql.c.a<>();
  }

  public final void bindToValues(ContentValues values, WeatherAqiInfo model) {
    values.put("`city`", model.city);
    values.put("`aqi`", model.aqi);
    // The qlty column comes from aqiType, not from a field named qlty.
    values.put("`qlty`", model.aqiType);
    values.put("`no2`", model.no2);
    values.put("`so2`", model.so2);
    values.put("`co`", model.co);
    values.put("`pm10`", model.pm10);
    values.put("`pm25`", model.pm25);
    values.put("`o3`", model.o3);
  }

  public final void bindToValuesWithId(ContentValues values, WeatherAqiInfo model) {
    // Same as bindToValues, with id added first.
    values.put("`id`", model.id);
    this.bindToValues(values, model);
  }

  public final void bindToStatement(g statement,
      WeatherAqiInfo model, int start) {
    // Positions count from start: with start 1, city goes to 2 and o3 to 10, after an id at 1.
    statement.v(start + 1, model.city);
    statement.v(start + 2, model.aqi);
    statement.v(start + 3, model.aqiType);
    statement.v(start + 4, model.no2);
    statement.v(start + 5, model.so2);
    statement.v(start + 6, model.co);
    statement.v(start + 7, model.pm10);
    statement.v(start + 8, model.pm25);
    statement.v(start + 9, model.o3);
  }

  public final void bindToInsertStatement(g statement,
      WeatherAqiInfo model) {
    // Fills the ten placeholders of the insert string that lists id: id at 1, then the nine
    // columns from 2.
    statement.bindLong(1, model.id);
    this.bindToStatement(statement, model, 1);
  }

  public final void bindToUpdateStatement(g statement,
      WeatherAqiInfo model) {
    // Positions follow the UPDATE string: 1 sets id, 2 to 10 set the nine columns, and 11 is the
    // id in the WHERE clause.
    statement.bindLong(1, model.id);
    statement.v(2, model.city);
    statement.v(3, model.aqi);
    statement.v(4, model.aqiType);
    statement.v(5, model.no2);
    statement.v(6, model.so2);
    statement.v(7, model.co);
    statement.v(8, model.pm10);
    statement.v(9, model.pm25);
    statement.v(10, model.o3);
    statement.bindLong(11, model.id);
  }

  public final void bindToDeleteStatement(g statement,
      WeatherAqiInfo model) {
    statement.bindLong(1, model.id);
  }

  public final void loadFromCursor(j cursor, WeatherAqiInfo model) {
    model.id = cursor.fZ("id");
    model.city = cursor.fX("city");
    model.aqi = cursor.fX("aqi");
    model.aqiType = cursor.fX("qlty");
    model.no2 = cursor.fX("no2");
    model.so2 = cursor.fX("so2");
    model.co = cursor.fX("co");
    model.pm10 = cursor.fX("pm10");
    model.pm25 = cursor.fX("pm25");
    model.o3 = cursor.fX("o3");
  }

  public final boolean existsModel(WeatherAqiInfo model, i wrapper) {
    // An id of 0 or less counts as unsaved and skips the database query.
    return model.id > 0 && p.c().Z(WeatherAqiInfo.class).a(getPrimaryConditionClause(model)).f(wrapper);
  }

  public final m getPrimaryConditionClause(WeatherAqiInfo model) {
    m clause = m.RM();
    clause.a(ID.ar(model.id));
    return clause;
  }

  @Override
  public final String BE() {
    // Leaves out id so the AUTOINCREMENT key in the table definition assigns it.
    return "INSERT INTO `WeatherAqiInfo`(`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String BF() {
    return "INSERT INTO `WeatherAqiInfo`(`id`,`city`,`aqi`,`qlty`,`no2`,`so2`,`co`,`pm10`,`pm25`,`o3`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String BG() {
    return "UPDATE `WeatherAqiInfo` SET `id`=?,`city`=?,`aqi`=?,`qlty`=?,`no2`=?,`so2`=?,`co`=?,`pm10`=?,`pm25`=?,`o3`=? WHERE `id`=?";
  }

  @Override
  public final String BH() {
    return "DELETE FROM `WeatherAqiInfo` WHERE `id`=?";
  }

  @Override
  public final String BI() {
    return "CREATE TABLE IF NOT EXISTS `WeatherAqiInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `aqi` TEXT, `qlty` TEXT, `no2` TEXT, `so2` TEXT, `co` TEXT, `pm10` TEXT, `pm25` TEXT, `o3` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`WeatherAqiInfo`";
  }
}
