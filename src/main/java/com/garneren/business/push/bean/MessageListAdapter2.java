package com.garneren.business.push.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

/**
 * Database adapter that maps {@link MessageList} to the `MessageList` table.
 */
public final class MessageListAdapter2 extends com.raizlabs.android.dbflow.structure.e {
    /**
     * One static field per column, as in the item adapter. lastedMessageProperty and
     * lastedPushTimeProperty carry the table column names, which differ from the model fields
     * lastMessage and timeStamp.
     */
    public static final b<Integer> idProperty;
    public static final b<String> messageTypeProperty;
    public static final b<String> messageTypeDescProperty;
    public static final b<Integer> unreadMessageNumProperty;
    public static final b<String> lastedMessageProperty;
    public static final b<Long> lastedPushTimeProperty;
    /**
     * Holds the column fields in the order of the BI table definition, Id first.
     */
    public static final a[] allColumns;

    public MessageListAdapter2(com.raizlabs.android.dbflow.config.c databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<MessageList> BB() {
        return MessageList.class;
    }

    public final MessageList newMessageList() {
        return new MessageList();
    }

    public final void setId(MessageList model, Number id) {
        model.Id = id.intValue();
    }

    public final Number getId(MessageList model) {
        return model.Id;
    }

    /**
     * These untyped overrides cast to MessageList and forward to the typed methods below, so any
     * other model type fails with ClassCastException.
     */
    public final void a(ContentValues contentValues, Object model) {
        this.putValues(contentValues, (MessageList) model);
    }

    public final void a(g statement, Object model) {
        this.bindInsertValues(statement, (MessageList) model);
    }

    public final void c(g statement, Object model) {
        this.bindUpdateValues(statement, (MessageList) model);
    }

    public final void b(g statement, Object model) {
        this.bindDeleteValues(statement, (MessageList) model);
    }

    public final void b(ContentValues contentValues, Object model) {
        this.putNonKeyValues(contentValues, (MessageList) model);
    }

    public final void a(j cursor, Object model) {
        this.loadFromCursor(cursor, (MessageList) model);
    }

    public final boolean a(Object model, i wrapper) {
        return this.exists((MessageList) model, wrapper);
    }

    public final Object newInstance() {
        return this.newMessageList();
    }

    public final void a(g statement, Object model, int start) {
        this.bindValues(statement, (MessageList) model, start);
    }

    public final void a(Object model, Number id) {
        this.setId((MessageList) model, id);
    }

    public final Number ac(Object model) {
        return this.getId((MessageList) model);
    }

    public final m ad(Object model) {
        return this.getPrimaryConditionClause((MessageList) model);
    }

    public final com.raizlabs.android.dbflow.sql.c.b<MessageList> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a();
    }

    /**
     * The last two columns are stored under names that differ from their fields: lastMessage goes
     * to `lastedMessage` and timeStamp to `lastedPushTime`. loadFromCursor reads them back under
     * the same column names, so renaming either side means changing both places.
     */
    public final void putNonKeyValues(ContentValues contentValues, MessageList model) {
        contentValues.put("`messageType`", model.messageType);
        contentValues.put("`messageTypeDesc`", model.messageTypeDesc);
        contentValues.put("`unreadMessageNum`", model.unreadMessageNum);
        contentValues.put("`lastedMessage`", model.lastMessage);
        contentValues.put("`lastedPushTime`", model.timeStamp);
    }

    public final void putValues(ContentValues contentValues, MessageList model) {
        contentValues.put("`Id`", model.Id);
        this.putNonKeyValues(contentValues, model);
    }

    /**
     * Fills five slots from start + 1 in BE's column order. bindInsertValues passes 1, which puts
     * Id in slot 1, messageType in slot 2 and timeStamp in slot 6, matching BF's six placeholders.
     */
    public final void bindValues(g statement, MessageList model, int start) {
        statement.v(start + 1, model.messageType);
        statement.v(start + 2, model.messageTypeDesc);
        statement.bindLong(start + 3, model.unreadMessageNum);
        statement.v(start + 4, model.lastMessage);
        statement.bindLong(start + 5, model.timeStamp);
    }

    public final void bindInsertValues(g statement, MessageList model) {
        statement.bindLong(1, model.Id);
        this.bindValues(statement, model, 1);
    }

    /**
     * Slots 1 to 6 follow BG's SET list, Id included. Slot 7 binds Id again for the WHERE clause,
     * so the key is rewritten with its own value.
     */
    public final void bindUpdateValues(g statement, MessageList model) {
        statement.bindLong(1, model.Id);
        statement.v(2, model.messageType);
        statement.v(3, model.messageTypeDesc);
        statement.bindLong(4, model.unreadMessageNum);
        statement.v(5, model.lastMessage);
        statement.bindLong(6, model.timeStamp);
        statement.bindLong(7, model.Id);
    }

    public final void bindDeleteValues(g statement, MessageList model) {
        statement.bindLong(1, model.Id);
    }

    /**
     * The last two columns are read under their table names into lastMessage and timeStamp.
     */
    public final void loadFromCursor(j cursor, MessageList model) {
        model.Id = cursor.fY("Id");
        model.messageType = cursor.fX("messageType");
        model.messageTypeDesc = cursor.fX("messageTypeDesc");
        model.unreadMessageNum = cursor.fY("unreadMessageNum");
        model.lastMessage = cursor.fX("lastedMessage");
        model.timeStamp = cursor.fZ("lastedPushTime");
    }

    /**
     * An Id of zero or below is reported as absent without a query, so such a model counts as new.
     */
    public final boolean exists(MessageList model, i wrapper) {
        return model.Id > 0 && p.c().Z(MessageList.class).a(this.getPrimaryConditionClause(model)).f(wrapper);
    }

    public final m getPrimaryConditionClause(MessageList model) {
        m clause = m.RM();
        clause.a(MessageListAdapter2.idProperty.ar(model.Id));
        return clause;
    }

    public final String BE() {
        return "INSERT INTO `MessageList`(`messageType`,`messageTypeDesc`,`unreadMessageNum`,`lastedMessage`,`lastedPushTime`) VALUES (?,?,?,?,?)";
    }

    public final String BF() {
        return "INSERT INTO `MessageList`(`Id`,`messageType`,`messageTypeDesc`,`unreadMessageNum`,`lastedMessage`,`lastedPushTime`) VALUES (?,?,?,?,?,?)";
    }

    public final String BG() {
        return "UPDATE `MessageList` SET `Id`=?,`messageType`=?,`messageTypeDesc`=?,`unreadMessageNum`=?,`lastedMessage`=?,`lastedPushTime`=? WHERE `Id`=?";
    }

    public final String BH() {
        return "DELETE FROM `MessageList` WHERE `Id`=?";
    }

    public final String getTableName() {
        return "`MessageList`";
    }

    /**
     * Same AUTOINCREMENT key as the item table. lastedPushTime is INTEGER because timeStamp is
     * bound and read back as a long.
     */
    public final String BI() {
        return "CREATE TABLE IF NOT EXISTS `MessageList`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `messageType` TEXT, `messageTypeDesc` TEXT, `unreadMessageNum` INTEGER, `lastedMessage` TEXT, `lastedPushTime` INTEGER)";
    }

    static {
        idProperty = new b(MessageList.class, "Id");
        messageTypeProperty = new b(MessageList.class, "messageType");
        messageTypeDescProperty = new b(MessageList.class, "messageTypeDesc");
        unreadMessageNumProperty = new b(MessageList.class, "unreadMessageNum");
        lastedMessageProperty = new b(MessageList.class, "lastedMessage");
        lastedPushTimeProperty = new b(MessageList.class, "lastedPushTime");
        allColumns = new a[]{MessageListAdapter2.idProperty, MessageListAdapter2.messageTypeProperty, MessageListAdapter2.messageTypeDescProperty, MessageListAdapter2.unreadMessageNumProperty, MessageListAdapter2.lastedMessageProperty, MessageListAdapter2.lastedPushTimeProperty};
    }
}
