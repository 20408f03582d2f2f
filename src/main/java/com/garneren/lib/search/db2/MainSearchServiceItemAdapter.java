/*
 * Maps MainSearchServiceItem objects to and from the `MainSearchServiceItem` SQLite table as a
 * DBFlow ModelAdapter. The untyped overrides cast the model and forward to typed methods. Those
 * methods fill ContentValues, bind the positional parameters of the fixed SQL strings, or read a
 * FlowCursor back into the item's fields. The SQL text, the ContentValues keys, the bind positions
 * and the cursor names all repeat the same fourteen columns, so changing a column means changing
 * each of them together. The id is the AUTOINCREMENT primary key; it drives update, delete and
 * exists, and updateAutoIncrement stores a new key back on the item.
 */
package com.garneren.lib.search.db2;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class MainSearchServiceItemAdapter
  extends ModelAdapter
{
  /**
   * Each Property names one column by its unquoted name so typed query conditions can be built on
   * it; idColumn is the one getPrimaryKeyCondition uses.
   */
  public static final Property<Long> idColumn = new Property<>(MainSearchServiceItem.class, "id");
  public static final Property<String> serviceTypeColumn = new Property<>(MainSearchServiceItem.class, "serviceType");
  public static final Property<Integer> versionCodeColumn = new Property<>(MainSearchServiceItem.class, "versionCode");
  public static final Property<String> serviceNameColumn = new Property<>(MainSearchServiceItem.class, "serviceName");
  public static final Property<String> serviceImgColumn = new Property<>(MainSearchServiceItem.class, "serviceImg");
  /**
   * The field name differs in case from the column string "h5LinkURL", and only the string reaches
   * the SQL.
   */
  public static final Property<String> h5LinkUrlColumn = new Property<>(MainSearchServiceItem.class, "h5LinkURL");
  public static final Property<String> linkColumn = new Property<>(MainSearchServiceItem.class, "link");
  public static final Property<String> onClickColumn = new Property<>(MainSearchServiceItem.class, "onClick");
  public static final Property<String> transactLinkColumn = new Property<>(MainSearchServiceItem.class, "transactLink");
  public static final Property<String> queryLinkColumn = new Property<>(MainSearchServiceItem.class, "queryLink");
  public static final Property<String> sourceColumn = new Property<>(MainSearchServiceItem.class, "source");
  public static final Property<String> orderLinkColumn = new Property<>(MainSearchServiceItem.class, "orderLink");
  public static final Property<String> paramColumn = new Property<>(MainSearchServiceItem.class, "param");
  public static final Property<Integer> typeColumn = new Property<>(MainSearchServiceItem.class, "type");
  /**
   * The order matches the table definition in getCreationQuery(), with id first.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = { idColumn, serviceTypeColumn, versionCodeColumn,
      serviceNameColumn, serviceImgColumn, h5LinkUrlColumn, linkColumn, onClickColumn, transactLinkColumn, queryLinkColumn,
      sourceColumn, orderLinkColumn, paramColumn, typeColumn };
  
  // Untyped entry points of the base adapter, forwarding to the typed methods below
  @Override
  public void bindToContentValues(ContentValues values, Object model)
  {
    // This path writes every column including id, while bindToInsertValues below uses putValues
    // and leaves id out.
    putAllValues(values, (MainSearchServiceItem) model);
  }
  
  @Override
  public void bindToStatement(DatabaseStatement statement, Object model)
  {
    // The full insert binds the id explicitly at position 1 of getCompiledStatementQuery().
    bindInsert(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int offset)
  {
    // With offset 0 this fills getInsertStatementQuery(), which has no id column.
    bindValuesAt(statement, (MainSearchServiceItem) model, offset);
  }
  
  @Override
  public void loadFromCursor(FlowCursor cursor, Object model)
  {
    loadFromCursor(cursor, (MainSearchServiceItem) model);
  }
  
  @Override
  public void updateAutoIncrement(Object model, Number number)
  {
    // Writes a key chosen by the database back onto the item; for example a new row id of 42 sets
    // item.id to 42L.
    setId((MainSearchServiceItem) model, number);
  }
  
  @Override
  public boolean exists(Object model, DatabaseWrapper database)
  {
    // The cast fails with ClassCastException if the model is not a MainSearchServiceItem, as in
    // every forwarding override here.
    return exists((MainSearchServiceItem) model, database);
  }
  
  @Override
  public Number getAutoIncrementingId(Object model)
  {
    return getId((MainSearchServiceItem) model);
  }
  
  @Override
  public OperatorGroup getPrimaryConditionClause(Object model)
  {
    return getPrimaryKeyCondition((MainSearchServiceItem) model);
  }
  
  @Override
  public void bindToInsertValues(ContentValues values, Object model)
  {
    putValues(values, (MainSearchServiceItem) model);
  }
  
  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model)
  {
    bindDelete(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model)
  {
    bindUpdate(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public Object newInstance()
  {
    return createItem();
  }
  
  /**
   * The database definition is handed to the base adapter unchanged.
   */
  public MainSearchServiceItemAdapter(DatabaseDefinition config)
  {
    super(config);
  }
  
  public final Class<MainSearchServiceItem> getModelClass()
  {
    return MainSearchServiceItem.class;
  }
  
  public final MainSearchServiceItem createItem()
  {
    return new MainSearchServiceItem();
  }
  
  public final void setId(MainSearchServiceItem item, Number number)
  {
    // The Number is converted with longValue, so an Integer 7 and a Long 7 both give 7L; a null
    // Number throws NullPointerException.
    item.id = number.longValue();
  }
  
  public final Number getId(MainSearchServiceItem item)
  {
    // The primitive long is boxed, so an unsaved item reports 0 rather than null.
    return Long.valueOf(item.id);
  }
  
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<MainSearchServiceItem> createSingleModelSaver()
  {
    // Saves go through DBFlow's auto-increment saver, which works together with
    // getAutoIncrementingId and updateAutoIncrement above.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }
  
  /**
   * The id is left out here, so an insert built from these values lets AUTOINCREMENT choose the
   * key. putAllValues adds the id. Keys are backtick-quoted column names and must match those in
   * getCreationQuery().
   */
  public final void putValues(ContentValues values, MainSearchServiceItem item)
  {
    values.put("`serviceType`", item.serviceType);
    // versionCode and type are primitive ints, so they are always written as numbers and never as
    // SQL NULL; an unset field is stored as 0.
    values.put("`versionCode`", Integer.valueOf(item.versionCode));
    values.put("`serviceName`", item.serviceName);
    values.put("`serviceImg`", item.serviceImg);
    values.put("`h5LinkURL`", item.h5LinkURL);
    values.put("`link`", item.link);
    values.put("`onClick`", item.onClick);
    values.put("`transactLink`", item.transactLink);
    values.put("`queryLink`", item.queryLink);
    values.put("`source`", item.source);
    values.put("`orderLink`", item.orderLink);
    values.put("`param`", item.param);
    values.put("`type`", Integer.valueOf(item.type));
  }
  
  public final void putAllValues(ContentValues values, MainSearchServiceItem item)
  {
    // The id is written even when it is 0, so a caller using these values inserts that exact key
    // instead of letting AUTOINCREMENT pick one.
    values.put("`id`", Long.valueOf(item.id));
    putValues(values, item);
  }
  
  // Binds the non-key columns, starting right after the given offset
  public final void bindValuesAt(DatabaseStatement statement, MainSearchServiceItem item, int offset)
  {
    // Positions offset+1 to offset+13 follow the column order of getInsertStatementQuery(), so an offset of 0 fills
    // getInsertStatementQuery()'s 13 placeholders exactly.
    statement.bindStringOrNull(offset + 1, item.serviceType);
    // The int fields are widened to long for bindLong; the String fields go through
    // bindStringOrNull so a null field becomes SQL NULL.
    statement.bindLong(offset + 2, item.versionCode);
    statement.bindStringOrNull(offset + 3, item.serviceName);
    statement.bindStringOrNull(offset + 4, item.serviceImg);
    statement.bindStringOrNull(offset + 5, item.h5LinkURL);
    statement.bindStringOrNull(offset + 6, item.link);
    statement.bindStringOrNull(offset + 7, item.onClick);
    statement.bindStringOrNull(offset + 8, item.transactLink);
    statement.bindStringOrNull(offset + 9, item.queryLink);
    statement.bindStringOrNull(offset + 10, item.source);
    statement.bindStringOrNull(offset + 11, item.orderLink);
    statement.bindStringOrNull(offset + 12, item.param);
    statement.bindLong(offset + 13, item.type);
  }
  
  /**
   * This fills the 14 placeholders of getCompiledStatementQuery(). The id goes at 1, then offset 1 puts serviceType at 2
   * through type at 14.
   */
  public final void bindInsert(DatabaseStatement statement, MainSearchServiceItem item)
  {
    // The item's current id is bound as given, including 0.
    statement.bindLong(1, item.id);
    bindValuesAt(statement, item, 1);
  }
  
  /**
   * This follows getUpdateStatementQuery(). Positions 1 to 14 are the SET values in table order, and 15 is the WHERE
   * id. The same id is bound at 1 and at 15, so the row keeps its key.
   */
  public final void bindUpdate(DatabaseStatement statement, MainSearchServiceItem item)
  {
    statement.bindLong(1, item.id);
    statement.bindStringOrNull(2, item.serviceType);
    statement.bindLong(3, item.versionCode);
    statement.bindStringOrNull(4, item.serviceName);
    statement.bindStringOrNull(5, item.serviceImg);
    statement.bindStringOrNull(6, item.h5LinkURL);
    statement.bindStringOrNull(7, item.link);
    statement.bindStringOrNull(8, item.onClick);
    statement.bindStringOrNull(9, item.transactLink);
    statement.bindStringOrNull(10, item.queryLink);
    statement.bindStringOrNull(11, item.source);
    statement.bindStringOrNull(12, item.orderLink);
    statement.bindStringOrNull(13, item.param);
    statement.bindLong(14, item.type);
    // For an item with id 5 the statement becomes SET `id`=5, ... WHERE `id`=5, touching only that
    // row.
    statement.bindLong(15, item.id);
  }
  
  public final void bindDelete(DatabaseStatement statement, MainSearchServiceItem item)
  {
    // The single placeholder is the WHERE `id`=? of getDeleteStatementQuery().
    statement.bindLong(1, item.id);
  }
  
  /**
   * Values are read by unquoted column name, so these names must stay equal to those in getCreationQuery(). The
   * order of columns in the cursor does not matter.
   */
  public final void loadFromCursor(FlowCursor cursor, MainSearchServiceItem item)
  {
    // The OrDefault getters return a default value instead of failing when a column is absent from
    // the cursor or holds NULL, so a partial projection still loads.
    item.id = cursor.getLongOrDefault("id");
    item.serviceType = cursor.getStringOrDefault("serviceType");
    item.versionCode = cursor.getIntOrDefault("versionCode");
    item.serviceName = cursor.getStringOrDefault("serviceName");
    item.serviceImg = cursor.getStringOrDefault("serviceImg");
    item.h5LinkURL = cursor.getStringOrDefault("h5LinkURL");
    item.link = cursor.getStringOrDefault("link");
    item.onClick = cursor.getStringOrDefault("onClick");
    item.transactLink = cursor.getStringOrDefault("transactLink");
    item.queryLink = cursor.getStringOrDefault("queryLink");
    item.source = cursor.getStringOrDefault("source");
    item.orderLink = cursor.getStringOrDefault("orderLink");
    item.param = cursor.getStringOrDefault("param");
    item.type = cursor.getIntOrDefault("type");
  }
  
  public final boolean exists(MainSearchServiceItem item, DatabaseWrapper database)
  {
    // The && short-circuits: an item with id 0 or less counts as new and no query runs. For id 3 a
    // COUNT query filtered on `id`=3 runs, and the result is true only when that row is found.
    return (item.id > 0L) && (SQLite.selectCountOf().from(MainSearchServiceItem.class).where(getPrimaryKeyCondition(item)).hasData(database));
  }
  
  /**
   * The condition is id equal to the item's current id. exists uses it, and getPrimaryConditionClause() hands it out.
   */
  public final OperatorGroup getPrimaryKeyCondition(MainSearchServiceItem item)
  {
    OperatorGroup group = OperatorGroup.clause();
    // The clause holds exactly one condition, `id` equal to the boxed long id.
    group.and(idColumn.eq(Long.valueOf(item.id)));
    return group;
  }
  
  public final String getInsertStatementQuery()
  {
    // Thirteen placeholders in the order bindValuesAt binds them at offset 0, with id left for
    // AUTOINCREMENT.
    return "INSERT INTO `MainSearchServiceItem`(`serviceType`,`versionCode`,`serviceName`,`serviceImg`,`h5LinkURL`,`link`,`onClick`,`transactLink`,`queryLink`,`source`,`orderLink`,`param`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  public final String getCompiledStatementQuery()
  {
    // Fourteen placeholders, filled by bindInsert with id first.
    return "INSERT INTO `MainSearchServiceItem`(`id`,`serviceType`,`versionCode`,`serviceName`,`serviceImg`,`h5LinkURL`,`link`,`onClick`,`transactLink`,`queryLink`,`source`,`orderLink`,`param`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  public final String getUpdateStatementQuery()
  {
    // Fifteen placeholders: the fourteen SET values plus the WHERE id, filled by bindUpdate.
    return "UPDATE `MainSearchServiceItem` SET `id`=?,`serviceType`=?,`versionCode`=?,`serviceName`=?,`serviceImg`=?,`h5LinkURL`=?,`link`=?,`onClick`=?,`transactLink`=?,`queryLink`=?,`source`=?,`orderLink`=?,`param`=?,`type`=? WHERE `id`=?";
  }
  
  public final String getDeleteStatementQuery()
  {
    // Filled by bindDelete with the item's id.
    return "DELETE FROM `MainSearchServiceItem` WHERE `id`=?";
  }
  
  public final String getCreationQuery()
  {
    // IF NOT EXISTS makes this a no-op when the table is already present, so an existing table
    // keeps its old columns even if this text changes.
    return "CREATE TABLE IF NOT EXISTS `MainSearchServiceItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceType` TEXT, `versionCode` INTEGER, `serviceName` TEXT, `serviceImg` TEXT, `h5LinkURL` TEXT, `link` TEXT, `onClick` TEXT, `transactLink` TEXT, `queryLink` TEXT, `source` TEXT, `orderLink` TEXT, `param` TEXT, `type` INTEGER)";
  }
  
  public final String getTableName()
  {
    // Backtick-quoted like the table name inside every statement above.
    return "`MainSearchServiceItem`";
  }
}
