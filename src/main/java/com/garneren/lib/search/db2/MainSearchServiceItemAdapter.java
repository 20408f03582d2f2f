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
 * Maps MainSearchServiceItem to the `MainSearchServiceItem` table. allColumns, the SQL strings and
 * the bind and cursor methods all list the columns in the same order. Changing one list without
 * the others puts values into the wrong columns.
 */
public final class MainSearchServiceItemAdapter
  extends e
{
  public static final b<Long> idColumn = new b<>(MainSearchServiceItem.class, "id");
  public static final b<String> serviceTypeColumn = new b<>(MainSearchServiceItem.class, "serviceType");
  public static final b<Integer> versionCodeColumn = new b<>(MainSearchServiceItem.class, "versionCode");
  public static final b<String> serviceNameColumn = new b<>(MainSearchServiceItem.class, "serviceName");
  public static final b<String> serviceImgColumn = new b<>(MainSearchServiceItem.class, "serviceImg");
  public static final b<String> h5LinkUrlColumn = new b<>(MainSearchServiceItem.class, "h5LinkURL");
  public static final b<String> linkColumn = new b<>(MainSearchServiceItem.class, "link");
  public static final b<String> onClickColumn = new b<>(MainSearchServiceItem.class, "onClick");
  public static final b<String> transactLinkColumn = new b<>(MainSearchServiceItem.class, "transactLink");
  public static final b<String> queryLinkColumn = new b<>(MainSearchServiceItem.class, "queryLink");
  public static final b<String> sourceColumn = new b<>(MainSearchServiceItem.class, "source");
  public static final b<String> orderLinkColumn = new b<>(MainSearchServiceItem.class, "orderLink");
  public static final b<String> paramColumn = new b<>(MainSearchServiceItem.class, "param");
  public static final b<Integer> typeColumn = new b<>(MainSearchServiceItem.class, "type");
  /**
   * The order matches the table definition in BI(), with id first.
   */
  public static final com.raizlabs.android.dbflow.sql.language.a.a[] allColumns = { idColumn, serviceTypeColumn, versionCodeColumn,
      serviceNameColumn, serviceImgColumn, h5LinkUrlColumn, linkColumn, onClickColumn, transactLinkColumn, queryLinkColumn,
      sourceColumn, orderLinkColumn, paramColumn, typeColumn };
  
  // Untyped entry points of the base adapter, forwarding to the typed methods below
  @Override
  public void a(ContentValues values, Object model)
  {
    putAllValues(values, (MainSearchServiceItem) model);
  }
  
  @Override
  public void a(g statement, Object model)
  {
    bindInsert(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public void a(g statement, Object model, int offset)
  {
    bindValuesAt(statement, (MainSearchServiceItem) model, offset);
  }
  
  @Override
  public void a(j cursor, Object model)
  {
    loadFromCursor(cursor, (MainSearchServiceItem) model);
  }
  
  @Override
  public void a(Object model, Number number)
  {
    setId((MainSearchServiceItem) model, number);
  }
  
  @Override
  public boolean a(Object model, i database)
  {
    return exists((MainSearchServiceItem) model, database);
  }
  
  @Override
  public Number ac(Object model)
  {
    return getId((MainSearchServiceItem) model);
  }
  
  @Override
  public m ad(Object model)
  {
    return getPrimaryKeyCondition((MainSearchServiceItem) model);
  }
  
  @Override
  public void b(ContentValues values, Object model)
  {
    putValues(values, (MainSearchServiceItem) model);
  }
  
  @Override
  public void b(g statement, Object model)
  {
    bindDelete(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public void c(g statement, Object model)
  {
    bindUpdate(statement, (MainSearchServiceItem) model);
  }
  
  @Override
  public Object newInstance()
  {
    return createItem();
  }
  
  public MainSearchServiceItemAdapter(c config)
  {
    super(config);
  }
  
  public final Class<MainSearchServiceItem> BB()
  {
    return MainSearchServiceItem.class;
  }
  
  public final MainSearchServiceItem createItem()
  {
    return new MainSearchServiceItem();
  }
  
  /**
   * This stores the key for the item. longValue() keeps the full 64-bit number, which fits the
   * long id field.
   */
  public final void setId(MainSearchServiceItem item, Number number)
  {
    item.id = number.longValue();
  }
  
  public final Number getId(MainSearchServiceItem item)
  {
    return Long.valueOf(item.id);
  }
  
  public final com.raizlabs.android.dbflow.sql.c.b<MainSearchServiceItem> BD()
  {
    return new com.raizlabs.android.dbflow.sql.c.a<>();
  }
  
  /**
   * The id is left out here, so an insert built from these values lets AUTOINCREMENT choose the
   * key. putAllValues adds the id. Keys are backtick-quoted column names and must match those in
   * BI().
   */
  public final void putValues(ContentValues values, MainSearchServiceItem item)
  {
    values.put("`serviceType`", item.serviceType);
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
    values.put("`id`", Long.valueOf(item.id));
    putValues(values, item);
  }
  
  // Binds the non-key columns, starting right after the given offset
  public final void bindValuesAt(com.raizlabs.android.dbflow.structure.a.g statement, MainSearchServiceItem item, int offset)
  {
    // Positions offset+1 to offset+13 follow the column order of BE(), so an offset of 0 fills
    // BE()'s 13 placeholders exactly.
    statement.v(offset + 1, item.serviceType);
    statement.bindLong(offset + 2, item.versionCode);
    statement.v(offset + 3, item.serviceName);
    statement.v(offset + 4, item.serviceImg);
    statement.v(offset + 5, item.h5LinkURL);
    statement.v(offset + 6, item.link);
    statement.v(offset + 7, item.onClick);
    statement.v(offset + 8, item.transactLink);
    statement.v(offset + 9, item.queryLink);
    statement.v(offset + 10, item.source);
    statement.v(offset + 11, item.orderLink);
    statement.v(offset + 12, item.param);
    statement.bindLong(offset + 13, item.type);
  }
  
  /**
   * This fills the 14 placeholders of BF(). The id goes at 1, then offset 1 puts serviceType at 2
   * through type at 14.
   */
  public final void bindInsert(g statement, MainSearchServiceItem item)
  {
    statement.bindLong(1, item.id);
    bindValuesAt(statement, item, 1);
  }
  
  /**
   * This follows BG(). Positions 1 to 14 are the SET values in table order, and 15 is the WHERE
   * id. The same id is bound at 1 and at 15, so the row keeps its key.
   */
  public final void bindUpdate(g statement, MainSearchServiceItem item)
  {
    statement.bindLong(1, item.id);
    statement.v(2, item.serviceType);
    statement.bindLong(3, item.versionCode);
    statement.v(4, item.serviceName);
    statement.v(5, item.serviceImg);
    statement.v(6, item.h5LinkURL);
    statement.v(7, item.link);
    statement.v(8, item.onClick);
    statement.v(9, item.transactLink);
    statement.v(10, item.queryLink);
    statement.v(11, item.source);
    statement.v(12, item.orderLink);
    statement.v(13, item.param);
    statement.bindLong(14, item.type);
    statement.bindLong(15, item.id);
  }
  
  public final void bindDelete(g statement, MainSearchServiceItem item)
  {
    statement.bindLong(1, item.id);
  }
  
  /**
   * Values are read by unquoted column name, so these names must stay equal to those in BI(). The
   * order of columns in the cursor does not matter.
   */
  public final void loadFromCursor(j cursor, MainSearchServiceItem item)
  {
    item.id = cursor.fZ("id");
    item.serviceType = cursor.fX("serviceType");
    item.versionCode = cursor.fY("versionCode");
    item.serviceName = cursor.fX("serviceName");
    item.serviceImg = cursor.fX("serviceImg");
    item.h5LinkURL = cursor.fX("h5LinkURL");
    item.link = cursor.fX("link");
    item.onClick = cursor.fX("onClick");
    item.transactLink = cursor.fX("transactLink");
    item.queryLink = cursor.fX("queryLink");
    item.source = cursor.fX("source");
    item.orderLink = cursor.fX("orderLink");
    item.param = cursor.fX("param");
    item.type = cursor.fY("type");
  }
  
  /**
   * An id of 0 or below counts as not stored and returns false without a query. Only a positive id
   * leads to a lookup by primary key.
   */
  public final boolean exists(MainSearchServiceItem item, i database)
  {
    return (item.id > 0L) && (p.c().Z(MainSearchServiceItem.class).a(getPrimaryKeyCondition(item)).f(database));
  }
  
  /**
   * The condition is id equal to the item's current id. exists uses it, and ad() hands it out.
   */
  public final m getPrimaryKeyCondition(MainSearchServiceItem item)
  {
    m group = m.RM();
    group.a(idColumn.ar(Long.valueOf(item.id)));
    return group;
  }
  
  /**
   * This is the insert without id. Its 13 placeholders take the values from bindValuesAt at offset
   * 0.
   */
  public final String BE()
  {
    return "INSERT INTO `MainSearchServiceItem`(`serviceType`,`versionCode`,`serviceName`,`serviceImg`,`h5LinkURL`,`link`,`onClick`,`transactLink`,`queryLink`,`source`,`orderLink`,`param`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  /**
   * This is the insert with an explicit id, in the 14-position layout that bindInsert fills.
   */
  public final String BF()
  {
    return "INSERT INTO `MainSearchServiceItem`(`id`,`serviceType`,`versionCode`,`serviceName`,`serviceImg`,`h5LinkURL`,`link`,`onClick`,`transactLink`,`queryLink`,`source`,`orderLink`,`param`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  public final String BG()
  {
    return "UPDATE `MainSearchServiceItem` SET `id`=?,`serviceType`=?,`versionCode`=?,`serviceName`=?,`serviceImg`=?,`h5LinkURL`=?,`link`=?,`onClick`=?,`transactLink`=?,`queryLink`=?,`source`=?,`orderLink`=?,`param`=?,`type`=? WHERE `id`=?";
  }
  
  public final String BH()
  {
    return "DELETE FROM `MainSearchServiceItem` WHERE `id`=?";
  }
  
  /**
   * IF NOT EXISTS makes this do nothing once the table is present, so a column added here never
   * reaches an existing table.
   */
  public final String BI()
  {
    return "CREATE TABLE IF NOT EXISTS `MainSearchServiceItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `serviceType` TEXT, `versionCode` INTEGER, `serviceName` TEXT, `serviceImg` TEXT, `h5LinkURL` TEXT, `link` TEXT, `onClick` TEXT, `transactLink` TEXT, `queryLink` TEXT, `source` TEXT, `orderLink` TEXT, `param` TEXT, `type` INTEGER)";
  }
  
  public final String getTableName()
  {
    return "`MainSearchServiceItem`";
  }
}
