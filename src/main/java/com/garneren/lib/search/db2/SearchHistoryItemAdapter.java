/*
 * Maps SearchHistoryItem objects to the three-column `SearchHistoryItem` SQLite table as a DBFlow
 * ModelAdapter. It is built like the service-item adapter: untyped overrides cast and forward to
 * typed methods that fill ContentValues, bind the fixed SQL strings, or read a FlowCursor. The key
 * here is an int id with AUTOINCREMENT. It is bound through bindLong but stored back, read back
 * and compared as an int. Column names are repeated in the SQL, the ContentValues keys, the bind
 * positions and the cursor reads, so they must change together.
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

public final class SearchHistoryItemAdapter
  extends ModelAdapter
{
  /**
   * The id is typed as Integer to match the int field of the item.
   */
  public static final Property<Integer> idColumn = new Property<>(SearchHistoryItem.class, "id");
  public static final Property<String> nameColumn = new Property<>(SearchHistoryItem.class, "name");
  public static final Property<Integer> typeColumn = new Property<>(SearchHistoryItem.class, "type");
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = { idColumn, nameColumn, typeColumn };
  
  // Untyped entry points of the base adapter, forwarding to the typed methods below
  @Override
  public void bindToContentValues(ContentValues values, Object model)
  {
    // This path includes id, unlike bindToInsertValues, which relies on AUTOINCREMENT.
    putAllValues(values, (SearchHistoryItem) model);
  }
  
  @Override
  public void bindToStatement(DatabaseStatement statement, Object model)
  {
    bindInsert(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int offset)
  {
    // Offset 0 fills getInsertStatementQuery()'s two placeholders, name then type.
    bindValuesAt(statement, (SearchHistoryItem) model, offset);
  }
  
  @Override
  public void loadFromCursor(FlowCursor cursor, Object model)
  {
    loadFromCursor(cursor, (SearchHistoryItem) model);
  }
  
  @Override
  public void updateAutoIncrement(Object model, Number number)
  {
    // The database's new key is written back onto the item through setId.
    setId((SearchHistoryItem) model, number);
  }
  
  @Override
  public boolean exists(Object model, DatabaseWrapper database)
  {
    // Forwards to the typed check, which skips the query for ids of 0 or less.
    return exists((SearchHistoryItem) model, database);
  }
  
  @Override
  public Number getAutoIncrementingId(Object model)
  {
    return getId((SearchHistoryItem) model);
  }
  
  @Override
  public OperatorGroup getPrimaryConditionClause(Object model)
  {
    return getPrimaryKeyCondition((SearchHistoryItem) model);
  }
  
  @Override
  public void bindToInsertValues(ContentValues values, Object model)
  {
    putValues(values, (SearchHistoryItem) model);
  }
  
  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model)
  {
    bindDelete(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model)
  {
    bindUpdate(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public Object newInstance()
  {
    return createItem();
  }
  
  public SearchHistoryItemAdapter(DatabaseDefinition config)
  {
    // The database definition is passed to the base adapter unchanged.
    super(config);
  }
  
  public final Class<SearchHistoryItem> getModelClass()
  {
    return SearchHistoryItem.class;
  }
  
  public final SearchHistoryItem createItem()
  {
    return new SearchHistoryItem();
  }
  
  public final void setId(SearchHistoryItem item, Number number)
  {
    // The Number is narrowed with intValue to fit the int field; a Long 12 becomes 12, and a null
    // Number throws NullPointerException.
    item.id = number.intValue();
  }
  
  public final Number getId(SearchHistoryItem item)
  {
    // The boxed value is an Integer, so an unsaved item reports 0.
    return Integer.valueOf(item.id);
  }
  
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<SearchHistoryItem> createSingleModelSaver()
  {
    // Uses DBFlow's auto-increment saver, which relies on the id accessors above.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }
  
  /**
   * The id is left out so the table's AUTOINCREMENT supplies it, and putAllValues writes the id as
   * well. Keys must match the quoted column names in getCreationQuery().
   */
  public final void putValues(ContentValues values, SearchHistoryItem item)
  {
    values.put("`name`", item.name);
    // type is a primitive int, so it is always written as a number and never as NULL.
    values.put("`type`", Integer.valueOf(item.type));
  }
  
  public final void putAllValues(ContentValues values, SearchHistoryItem item)
  {
    // The id goes in even when it is 0, which pins the key instead of letting the table assign
    // one.
    values.put("`id`", Integer.valueOf(item.id));
    putValues(values, item);
  }
  
  // Binds the non-key columns, starting right after the given offset
  public final void bindValuesAt(DatabaseStatement statement, SearchHistoryItem item, int offset)
  {
    statement.bindStringOrNull(offset + 1, item.name);
    // The int type is widened for bindLong, and a null name becomes SQL NULL.
    statement.bindLong(offset + 2, item.type);
  }
  
  /**
   * This fills getCompiledStatementQuery()'s three placeholders. The id goes at 1, then offset 1 puts name at 2 and type
   * at 3.
   */
  public final void bindInsert(DatabaseStatement statement, SearchHistoryItem item)
  {
    statement.bindLong(1, item.id);
    bindValuesAt(statement, item, 1);
  }
  
  /**
   * This follows getUpdateStatementQuery(). Positions 1 to 3 are the SET values and 4 is the WHERE id. Binding the same
   * id twice leaves the row's key unchanged.
   */
  public final void bindUpdate(DatabaseStatement statement, SearchHistoryItem item)
  {
    statement.bindLong(1, item.id);
    statement.bindStringOrNull(2, item.name);
    statement.bindLong(3, item.type);
    // For id 9 this gives WHERE `id`=9, so only that row changes.
    statement.bindLong(4, item.id);
  }
  
  public final void bindDelete(DatabaseStatement statement, SearchHistoryItem item)
  {
    // This fills the one placeholder of getDeleteStatementQuery().
    statement.bindLong(1, item.id);
  }
  
  /**
   * The id is read with the same call as type, matching the int field. The names must stay equal
   * to those in getCreationQuery().
   */
  public final void loadFromCursor(FlowCursor cursor, SearchHistoryItem item)
  {
    item.id = cursor.getIntOrDefault("id");
    item.name = cursor.getStringOrDefault("name");
    item.type = cursor.getIntOrDefault("type");
  }
  
  public final boolean exists(SearchHistoryItem item, DatabaseWrapper database)
  {
    // A count query filtered on `id` runs only for a positive id. For id 4 the result is true when
    // a row with id 4 is present.
    return (item.id > 0) && (SQLite.selectCountOf().from(SearchHistoryItem.class).where(getPrimaryKeyCondition(item)).hasData(database));
  }
  
  public final OperatorGroup getPrimaryKeyCondition(SearchHistoryItem item)
  {
    OperatorGroup group = OperatorGroup.clause();
    // The clause holds a single equality on the boxed int id.
    group.and(idColumn.eq(Integer.valueOf(item.id)));
    return group;
  }
  
  public final String getInsertStatementQuery()
  {
    // The id is omitted so AUTOINCREMENT assigns it.
    return "INSERT INTO `SearchHistoryItem`(`name`,`type`) VALUES (?,?)";
  }
  
  public final String getCompiledStatementQuery()
  {
    // Three placeholders, filled by bindInsert with id first.
    return "INSERT INTO `SearchHistoryItem`(`id`,`name`,`type`) VALUES (?,?,?)";
  }
  
  public final String getUpdateStatementQuery()
  {
    // Four placeholders, with the last one selecting the row by its current id.
    return "UPDATE `SearchHistoryItem` SET `id`=?,`name`=?,`type`=? WHERE `id`=?";
  }
  
  public final String getDeleteStatementQuery()
  {
    return "DELETE FROM `SearchHistoryItem` WHERE `id`=?";
  }
  
  public final String getCreationQuery()
  {
    // IF NOT EXISTS leaves an existing table as it is, so columns added to this text do not reach
    // tables that were already created.
    return "CREATE TABLE IF NOT EXISTS `SearchHistoryItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `type` INTEGER)";
  }
  
  public final String getTableName()
  {
    // Backtick-quoted to match the name used inside each statement.
    return "`SearchHistoryItem`";
  }
}
