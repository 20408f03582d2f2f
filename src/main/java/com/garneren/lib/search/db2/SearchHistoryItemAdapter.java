package com.garneren.lib.search.db2;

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
 * Maps SearchHistoryItem to the `SearchHistoryItem` table with columns id, name and type. Every
 * column list below keeps that order.
 */
public final class SearchHistoryItemAdapter
  extends e
{
  /**
   * The id column is typed Integer to match the int id field, not Long as in the other adapter.
   */
  public static final b<Integer> idColumn = new b<>(SearchHistoryItem.class, "id");
  public static final b<String> nameColumn = new b<>(SearchHistoryItem.class, "name");
  public static final b<Integer> typeColumn = new b<>(SearchHistoryItem.class, "type");
  public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = { idColumn, nameColumn, typeColumn };
  
  // Untyped entry points of the base adapter, forwarding to the typed methods below
  @Override
  public void a(ContentValues values, Object model)
  {
    putAllValues(values, (SearchHistoryItem) model);
  }
  
  @Override
  public void a(g statement, Object model)
  {
    bindInsert(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public void a(g statement, Object model, int offset)
  {
    bindValuesAt(statement, (SearchHistoryItem) model, offset);
  }
  
  @Override
  public void a(j cursor, Object model)
  {
    loadFromCursor(cursor, (SearchHistoryItem) model);
  }
  
  @Override
  public void a(Object model, Number number)
  {
    setId((SearchHistoryItem) model, number);
  }
  
  @Override
  public boolean a(Object model, i database)
  {
    return exists((SearchHistoryItem) model, database);
  }
  
  @Override
  public Number ac(Object model)
  {
    return getId((SearchHistoryItem) model);
  }
  
  @Override
  public m ad(Object model)
  {
    return getPrimaryKeyCondition((SearchHistoryItem) model);
  }
  
  @Override
  public void b(ContentValues values, Object model)
  {
    putValues(values, (SearchHistoryItem) model);
  }
  
  @Override
  public void b(g statement, Object model)
  {
    bindDelete(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public void c(g statement, Object model)
  {
    bindUpdate(statement, (SearchHistoryItem) model);
  }
  
  @Override
  public Object newInstance()
  {
    return createItem();
  }
  
  public SearchHistoryItemAdapter(c config)
  {
    super(config);
  }
  
  public final Class<SearchHistoryItem> BB()
  {
    return SearchHistoryItem.class;
  }
  
  public final SearchHistoryItem createItem()
  {
    return new SearchHistoryItem();
  }
  
  /**
   * The id field is an int, so intValue() keeps only the low 32 bits of the number it is given.
   */
  public final void setId(SearchHistoryItem item, Number number)
  {
    item.id = number.intValue();
  }
  
  public final Number getId(SearchHistoryItem item)
  {
    return Integer.valueOf(item.id);
  }
  
  public final com.raizlabs.android.dbflow.sql.c.b<SearchHistoryItem> BD()
  {
    return new com.raizlabs.android.dbflow.sql.c.a<>();
  }
  
  /**
   * The id is left out so the table's AUTOINCREMENT supplies it, and putAllValues writes the id as
   * well. Keys must match the quoted column names in BI().
   */
  public final void putValues(ContentValues values, SearchHistoryItem item)
  {
    values.put("`name`", item.name);
    values.put("`type`", Integer.valueOf(item.type));
  }
  
  public final void putAllValues(ContentValues values, SearchHistoryItem item)
  {
    values.put("`id`", Integer.valueOf(item.id));
    putValues(values, item);
  }
  
  // Binds the non-key columns, starting right after the given offset
  public final void bindValuesAt(g statement, SearchHistoryItem item, int offset)
  {
    statement.v(offset + 1, item.name);
    statement.bindLong(offset + 2, item.type);
  }
  
  /**
   * This fills BF()'s three placeholders. The id goes at 1, then offset 1 puts name at 2 and type
   * at 3.
   */
  public final void bindInsert(g statement, SearchHistoryItem item)
  {
    statement.bindLong(1, item.id);
    bindValuesAt(statement, item, 1);
  }
  
  /**
   * This follows BG(). Positions 1 to 3 are the SET values and 4 is the WHERE id. Binding the same
   * id twice leaves the row's key unchanged.
   */
  public final void bindUpdate(g statement, SearchHistoryItem item)
  {
    statement.bindLong(1, item.id);
    statement.v(2, item.name);
    statement.bindLong(3, item.type);
    statement.bindLong(4, item.id);
  }
  
  public final void bindDelete(g statement, SearchHistoryItem item)
  {
    statement.bindLong(1, item.id);
  }
  
  /**
   * The id is read with the same call as type, matching the int field. The names must stay equal
   * to those in BI().
   */
  public final void loadFromCursor(j cursor, SearchHistoryItem item)
  {
    item.id = cursor.fY("id");
    item.name = cursor.fX("name");
    item.type = cursor.fY("type");
  }
  
  /**
   * A non-positive id returns false with no query. Otherwise the row is looked up by primary key.
   */
  public final boolean exists(SearchHistoryItem item, i database)
  {
    return (item.id > 0) && (p.c().Z(SearchHistoryItem.class).a(getPrimaryKeyCondition(item)).f(database));
  }
  
  public final m getPrimaryKeyCondition(SearchHistoryItem item)
  {
    m group = m.RM();
    group.a(idColumn.ar(Integer.valueOf(item.id)));
    return group;
  }
  
  /**
   * This is the insert without id. Its two placeholders match bindValuesAt at offset 0.
   */
  public final String BE()
  {
    return "INSERT INTO `SearchHistoryItem`(`name`,`type`) VALUES (?,?)";
  }
  
  public final String BF()
  {
    return "INSERT INTO `SearchHistoryItem`(`id`,`name`,`type`) VALUES (?,?,?)";
  }
  
  public final String BG()
  {
    return "UPDATE `SearchHistoryItem` SET `id`=?,`name`=?,`type`=? WHERE `id`=?";
  }
  
  public final String BH()
  {
    return "DELETE FROM `SearchHistoryItem` WHERE `id`=?";
  }
  
  /**
   * IF NOT EXISTS makes this do nothing when the table is already there, so a schema change here
   * skips existing databases.
   */
  public final String BI()
  {
    return "CREATE TABLE IF NOT EXISTS `SearchHistoryItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `type` INTEGER)";
  }
  
  public final String getTableName()
  {
    return "`SearchHistoryItem`";
  }
}
