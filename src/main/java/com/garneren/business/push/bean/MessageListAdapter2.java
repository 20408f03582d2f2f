/*
 * Maps MessageList objects to rows of the `MessageList` SQLite table for DBFlow, and reads rows
 * back into them. The untyped overrides cast their argument to MessageList and forward to typed
 * helpers that either fill ContentValues or bind positional statement parameters, so the column
 * order in each SQL string must match the bind order in the helper that serves it. The static
 * Property fields name the six columns, and getPrimaryConditionClause uses the `Id` one to find a
 * row for exists. `Id` is auto-incremented: the plain insert leaves it out, and the assigned value
 * is written back through updateAutoIncrement.
 */
package com.garneren.business.push.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Database adapter that maps {@link MessageList} to the `MessageList` table.
 */
public final class MessageListAdapter2 extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final Property<Integer> idProperty;
    public static final Property<String> messageTypeProperty;
    public static final Property<String> messageTypeDescProperty;
    public static final Property<Integer> unreadMessageNumProperty;
    public static final Property<String> lastedMessageProperty;
    public static final Property<Long> lastedPushTimeProperty;
    /**
     * Holds all six column properties in the same order as the columns in getCreationQuery, `Id`
     * first; filled once in the static block.
     */
    public static final IProperty[] allColumns;

    public MessageListAdapter2(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<MessageList> getModelClass() {
        return MessageList.class;
    }

    public final MessageList newMessageList() {
        return new MessageList();
    }

    /**
     * Narrows the number with intValue because the model keeps its key in an int field; reached
     * through updateAutoIncrement once an insert has produced a row id.
     */
    public final void setId(MessageList model, Number id) {
        model.Id = id.intValue();
    }

    public final Number getId(MessageList model) {
        return model.Id;
    }

    /**
     * Writes `Id` as well as the other columns, unlike bindToInsertValues, which writes only the
     * five non-key columns.
     */
    public final void bindToContentValues(ContentValues contentValues, Object model) {
        this.putValues(contentValues, (MessageList) model);
    }

    public final void bindToStatement(DatabaseStatement statement, Object model) {
        this.bindInsertValues(statement, (MessageList) model);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        this.bindUpdateValues(statement, (MessageList) model);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        this.bindDeleteValues(statement, (MessageList) model);
    }

    public final void bindToInsertValues(ContentValues contentValues, Object model) {
        this.putNonKeyValues(contentValues, (MessageList) model);
    }

    /**
     * An argument that is not a MessageList makes the cast throw ClassCastException; every untyped
     * override in this class casts the same way.
     */
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        this.loadFromCursor(cursor, (MessageList) model);
    }

    public final boolean exists(Object model, DatabaseWrapper wrapper) {
        return this.exists((MessageList) model, wrapper);
    }

    public final Object newInstance() {
        return this.newMessageList();
    }

    public final void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        this.bindValues(statement, (MessageList) model, start);
    }

    public final void updateAutoIncrement(Object model, Number id) {
        this.setId((MessageList) model, id);
    }

    public final Number getAutoIncrementingId(Object model) {
        return this.getId((MessageList) model);
    }

    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return this.getPrimaryConditionClause((MessageList) model);
    }

    /**
     * Pairs with the auto-increment hooks below, which read the model's key and write the newly
     * assigned row id back into it.
     */
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<MessageList> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    /**
     * Two column names differ from their fields: lastMessage is stored as `lastedMessage` and
     * timeStamp as `lastedPushTime`, so loadFromCursor must read those same column names back.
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
     * Binds the five non-key columns at start+1 through start+5. With start 0 they fill the five
     * placeholders of getInsertStatementQuery; bindInsertValues passes 1, so they land at 2 to 6
     * after `Id` in getCompiledStatementQuery. Null strings are bound as SQL NULL.
     */
    public final void bindValues(DatabaseStatement statement, MessageList model, int start) {
        statement.bindStringOrNull(start + 1, model.messageType);
        statement.bindStringOrNull(start + 2, model.messageTypeDesc);
        statement.bindLong(start + 3, model.unreadMessageNum);
        statement.bindStringOrNull(start + 4, model.lastMessage);
        statement.bindLong(start + 5, model.timeStamp);
    }

    public final void bindInsertValues(DatabaseStatement statement, MessageList model) {
        statement.bindLong(1, model.Id);
        this.bindValues(statement, model, 1);
    }

    /**
     * Seven parameters: `Id` is bound twice, at 1 for the SET list and at 7 for the WHERE clause,
     * so the row keeps its key while every other column is overwritten.
     */
    public final void bindUpdateValues(DatabaseStatement statement, MessageList model) {
        statement.bindLong(1, model.Id);
        statement.bindStringOrNull(2, model.messageType);
        statement.bindStringOrNull(3, model.messageTypeDesc);
        statement.bindLong(4, model.unreadMessageNum);
        statement.bindStringOrNull(5, model.lastMessage);
        statement.bindLong(6, model.timeStamp);
        statement.bindLong(7, model.Id);
    }

    public final void bindDeleteValues(DatabaseStatement statement, MessageList model) {
        statement.bindLong(1, model.Id);
    }

    /**
     * The OrDefault reads fall back to a default value instead of failing when a column is absent
     * or null.
     */
    public final void loadFromCursor(FlowCursor cursor, MessageList model) {
        model.Id = cursor.getIntOrDefault("Id");
        model.messageType = cursor.getStringOrDefault("messageType");
        model.messageTypeDesc = cursor.getStringOrDefault("messageTypeDesc");
        model.unreadMessageNum = cursor.getIntOrDefault("unreadMessageNum");
        model.lastMessage = cursor.getStringOrDefault("lastedMessage");
        model.timeStamp = cursor.getLongOrDefault("lastedPushTime");
    }

    public final boolean exists(MessageList model, DatabaseWrapper wrapper) {
        // Returns false without querying when Id is 0 or negative, as it is on a model whose key
        // has not been assigned; otherwise counts rows whose `Id` matches.
        return model.Id > 0 && SQLite.selectCountOf().from(MessageList.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(MessageList model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(MessageListAdapter2.idProperty.eq(model.Id));
        return clause;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `MessageList`(`messageType`,`messageTypeDesc`,`unreadMessageNum`,`lastedMessage`,`lastedPushTime`) VALUES (?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageList`(`Id`,`messageType`,`messageTypeDesc`,`unreadMessageNum`,`lastedMessage`,`lastedPushTime`) VALUES (?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `MessageList` SET `Id`=?,`messageType`=?,`messageTypeDesc`=?,`unreadMessageNum`=?,`lastedMessage`=?,`lastedPushTime`=? WHERE `Id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageList` WHERE `Id`=?";
    }

    public final String getTableName() {
        return "`MessageList`";
    }

    public final String getCreationQuery() {
        // Column order here is the order of allColumns and of the compiled insert statement.
        return "CREATE TABLE IF NOT EXISTS `MessageList`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `messageType` TEXT, `messageTypeDesc` TEXT, `unreadMessageNum` INTEGER, `lastedMessage` TEXT, `lastedPushTime` INTEGER)";
    }

    static {
        // Runs once when the class loads, so idProperty is set before getPrimaryConditionClause
        // can use it.
        idProperty = new Property(MessageList.class, "Id");
        messageTypeProperty = new Property(MessageList.class, "messageType");
        messageTypeDescProperty = new Property(MessageList.class, "messageTypeDesc");
        unreadMessageNumProperty = new Property(MessageList.class, "unreadMessageNum");
        lastedMessageProperty = new Property(MessageList.class, "lastedMessage");
        lastedPushTimeProperty = new Property(MessageList.class, "lastedPushTime");
        allColumns = new IProperty[]{MessageListAdapter2.idProperty, MessageListAdapter2.messageTypeProperty, MessageListAdapter2.messageTypeDescProperty, MessageListAdapter2.unreadMessageNumProperty, MessageListAdapter2.lastedMessageProperty, MessageListAdapter2.lastedPushTimeProperty};
    }
}
