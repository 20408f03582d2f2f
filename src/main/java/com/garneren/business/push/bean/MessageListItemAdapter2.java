/*
 * Maps MessageListItem objects to rows of the `MessageListItem` SQLite table for DBFlow and loads
 * rows back into them. Each untyped override casts its argument and forwards to a typed helper
 * that either fills ContentValues by column name or binds statement parameters by position. The
 * positional helpers and the SQL strings must agree column for column: the plain insert has 23
 * placeholders, the compiled insert 24 with `Id` first, the update 25 with `Id` repeated in the
 * WHERE clause, and the delete one. `Id` is auto-incremented, and updateAutoIncrement writes the
 * assigned key back into the model. The static Property fields describe the 24 columns for
 * building query conditions.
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
 * Database adapter that maps {@link MessageListItem} to the `MessageListItem` table.
 */
public final class MessageListItemAdapter2 extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * The only property this class uses in its own SQL building, through
     * getPrimaryConditionClause.
     */
    public static final Property<Integer> idProperty;
    public static final Property<String> updateByProperty;
    public static final Property<Long> createTimeProperty;
    public static final Property<Long> updateTimeProperty;
    public static final Property<Integer> pageNumProperty;
    public static final Property<Integer> pageSizeProperty;
    public static final Property<String> messageIdProperty;
    public static final Property<String> messageTitleProperty;
    public static final Property<String> messageContentProperty;
    public static final Property<String> messageTypeProperty;
    public static final Property<String> messageSummaryProperty;
    public static final Property<String> messageContentTypeProperty;
    public static final Property<String> messageSendTypeProperty;
    public static final Property<String> messageRecieversProperty;
    public static final Property<String> osTypeProperty;
    public static final Property<Long> pushDateProperty;
    public static final Property<String> messageChannelIdProperty;
    public static final Property<Integer> messageSendingStatusProperty;
    public static final Property<Integer> needTokenProperty;
    public static final Property<Integer> isPopupProperty;
    public static final Property<String> messageUrlProperty;
    public static final Property<String> messageImageProperty;
    public static final Property<Integer> messageRecieverTypeProperty;
    public static final Property<Integer> unreadProperty;
    /**
     * All 24 column properties, `Id` first and then the 23 non-key columns, in the order of
     * getCreationQuery; set once in the static block.
     */
    public static final IProperty[] allColumns;

    public MessageListItemAdapter2(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<MessageListItem> getModelClass() {
        return MessageListItem.class;
    }

    public final MessageListItem newMessageListItem() {
        return new MessageListItem();
    }

    /**
     * Narrows the number with intValue because the model stores its key as an int; called through
     * updateAutoIncrement after an insert assigns a row id.
     */
    public final void setId(MessageListItem model, Number id) {
        model.Id = id.intValue();
    }

    public final Number getId(MessageListItem model) {
        return model.Id;
    }

    /**
     * Includes `Id` through putValues; bindToInsertValues below goes to putNonKeyValues instead
     * and leaves the key out.
     */
    public final void bindToContentValues(ContentValues contentValues, Object model) {
        this.putValues(contentValues, (MessageListItem) model);
    }

    public final void bindToStatement(DatabaseStatement statement, Object model) {
        this.bindInsertValues(statement, (MessageListItem) model);
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        this.bindUpdateValues(statement, (MessageListItem) model);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        this.bindDeleteValues(statement, (MessageListItem) model);
    }

    /**
     * Leaves out `Id`, so an insert built from these values lets SQLite choose the key.
     */
    public final void bindToInsertValues(ContentValues contentValues, Object model) {
        this.putNonKeyValues(contentValues, (MessageListItem) model);
    }

    /**
     * An argument of any other type makes the cast throw ClassCastException; the same holds for
     * every untyped override in this class.
     */
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        this.loadFromCursor(cursor, (MessageListItem) model);
    }

    public final boolean exists(Object model, DatabaseWrapper wrapper) {
        return this.exists((MessageListItem) model, wrapper);
    }

    public final Object newInstance() {
        return this.newMessageListItem();
    }

    /**
     * start is an offset added to every position inside bindValues, not a position itself: 0 fills
     * positions 1 to 23.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        this.bindValues(statement, (MessageListItem) model, start);
    }

    /**
     * Together with getAutoIncrementingId this is how the key moves between the model and the
     * database during an auto-increment save.
     */
    public final void updateAutoIncrement(Object model, Number id) {
        this.setId((MessageListItem) model, id);
    }

    public final Number getAutoIncrementingId(Object model) {
        return this.getId((MessageListItem) model);
    }

    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return this.getPrimaryConditionClause((MessageListItem) model);
    }

    /**
     * Pairs with the auto-increment hooks above rather than with a saver that would write `Id`
     * itself.
     */
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<MessageListItem> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver();
    }

    /**
     * Keys are the backtick-quoted column names, spelled as in the SQL strings, and each matches
     * its field name one to one; int and long fields are boxed by ContentValues.put. Null strings
     * are stored as NULL.
     */
    public final void putNonKeyValues(ContentValues contentValues, MessageListItem model) {
        contentValues.put("`updateBy`", model.updateBy);
        contentValues.put("`createTime`", model.createTime);
        contentValues.put("`updateTime`", model.updateTime);
        contentValues.put("`pageNum`", model.pageNum);
        contentValues.put("`pageSize`", model.pageSize);
        contentValues.put("`messageId`", model.messageId);
        contentValues.put("`messageTitle`", model.messageTitle);
        contentValues.put("`messageContent`", model.messageContent);
        contentValues.put("`messageType`", model.messageType);
        contentValues.put("`messageSummary`", model.messageSummary);
        contentValues.put("`messageContentType`", model.messageContentType);
        contentValues.put("`messageSendType`", model.messageSendType);
        contentValues.put("`messageRecievers`", model.messageRecievers);
        contentValues.put("`osType`", model.osType);
        contentValues.put("`pushDate`", model.pushDate);
        contentValues.put("`messageChannelId`", model.messageChannelId);
        contentValues.put("`messageSendingStatus`", model.messageSendingStatus);
        contentValues.put("`needToken`", model.needToken);
        contentValues.put("`isPopup`", model.isPopup);
        contentValues.put("`messageUrl`", model.messageUrl);
        contentValues.put("`messageImage`", model.messageImage);
        contentValues.put("`messageRecieverType`", model.messageRecieverType);
        contentValues.put("`unread`", model.unread);
    }

    /**
     * Puts `Id` first and then delegates, so the content holds all 24 columns.
     */
    public final void putValues(ContentValues contentValues, MessageListItem model) {
        contentValues.put("`Id`", model.Id);
        this.putNonKeyValues(contentValues, model);
    }

    /**
     * Binds the 23 non-key columns at start+1 to start+23. With start 0 they fill the placeholders
     * of getInsertStatementQuery, for example updateBy at 1, pushDate at 15 and unread at 23. Int
     * fields such as pageNum and isPopup go through bindLong, which widens them without loss; null
     * strings are bound as SQL NULL.
     */
    public final void bindValues(DatabaseStatement statement, MessageListItem model, int start) {
        statement.bindStringOrNull(start + 1, model.updateBy);
        statement.bindLong(start + 2, model.createTime);
        statement.bindLong(start + 3, model.updateTime);
        statement.bindLong(start + 4, model.pageNum);
        statement.bindLong(start + 5, model.pageSize);
        statement.bindStringOrNull(start + 6, model.messageId);
        statement.bindStringOrNull(start + 7, model.messageTitle);
        statement.bindStringOrNull(start + 8, model.messageContent);
        statement.bindStringOrNull(start + 9, model.messageType);
        statement.bindStringOrNull(start + 10, model.messageSummary);
        statement.bindStringOrNull(start + 11, model.messageContentType);
        statement.bindStringOrNull(start + 12, model.messageSendType);
        statement.bindStringOrNull(start + 13, model.messageRecievers);
        statement.bindStringOrNull(start + 14, model.osType);
        statement.bindLong(start + 15, model.pushDate);
        statement.bindStringOrNull(start + 16, model.messageChannelId);
        statement.bindLong(start + 17, model.messageSendingStatus);
        statement.bindLong(start + 18, model.needToken);
        statement.bindLong(start + 19, model.isPopup);
        statement.bindStringOrNull(start + 20, model.messageUrl);
        statement.bindStringOrNull(start + 21, model.messageImage);
        statement.bindLong(start + 22, model.messageRecieverType);
        statement.bindLong(start + 23, model.unread);
    }

    /**
     * Binds `Id` at 1 and passes 1 as start, so updateBy lands at 2 and unread at 24, covering the
     * 24 placeholders of getCompiledStatementQuery.
     */
    public final void bindInsertValues(DatabaseStatement statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
        this.bindValues(statement, model, 1);
    }

    /**
     * Twenty-five parameters: positions 1 to 24 follow the SET list in getUpdateStatementQuery and
     * position 25 is the WHERE key. Both ends carry model.Id, so the update rewrites the row in
     * place without changing its key. Adding a column means a new bind in the middle and shifting
     * every later position, including the final one.
     */
    public final void bindUpdateValues(DatabaseStatement statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
        statement.bindStringOrNull(2, model.updateBy);
        statement.bindLong(3, model.createTime);
        statement.bindLong(4, model.updateTime);
        statement.bindLong(5, model.pageNum);
        statement.bindLong(6, model.pageSize);
        statement.bindStringOrNull(7, model.messageId);
        statement.bindStringOrNull(8, model.messageTitle);
        statement.bindStringOrNull(9, model.messageContent);
        statement.bindStringOrNull(10, model.messageType);
        statement.bindStringOrNull(11, model.messageSummary);
        statement.bindStringOrNull(12, model.messageContentType);
        statement.bindStringOrNull(13, model.messageSendType);
        statement.bindStringOrNull(14, model.messageRecievers);
        statement.bindStringOrNull(15, model.osType);
        statement.bindLong(16, model.pushDate);
        statement.bindStringOrNull(17, model.messageChannelId);
        statement.bindLong(18, model.messageSendingStatus);
        statement.bindLong(19, model.needToken);
        statement.bindLong(20, model.isPopup);
        statement.bindStringOrNull(21, model.messageUrl);
        statement.bindStringOrNull(22, model.messageImage);
        statement.bindLong(23, model.messageRecieverType);
        statement.bindLong(24, model.unread);
        // Has to stay the last bind; it fills the single placeholder after WHERE.
        statement.bindLong(25, model.Id);
    }

    /**
     * One parameter, matching the single placeholder in getDeleteStatementQuery.
     */
    public final void bindDeleteValues(DatabaseStatement statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
    }

    /**
     * The OrDefault reads fall back to a default value instead of failing when a column is absent
     * or null, so every field is assigned even from a narrower result set.
     */
    public final void loadFromCursor(FlowCursor cursor, MessageListItem model) {
        model.Id = cursor.getIntOrDefault("Id");
        model.updateBy = cursor.getStringOrDefault("updateBy");
        model.createTime = cursor.getLongOrDefault("createTime");
        model.updateTime = cursor.getLongOrDefault("updateTime");
        model.pageNum = cursor.getIntOrDefault("pageNum");
        model.pageSize = cursor.getIntOrDefault("pageSize");
        model.messageId = cursor.getStringOrDefault("messageId");
        model.messageTitle = cursor.getStringOrDefault("messageTitle");
        model.messageContent = cursor.getStringOrDefault("messageContent");
        model.messageType = cursor.getStringOrDefault("messageType");
        model.messageSummary = cursor.getStringOrDefault("messageSummary");
        model.messageContentType = cursor.getStringOrDefault("messageContentType");
        model.messageSendType = cursor.getStringOrDefault("messageSendType");
        model.messageRecievers = cursor.getStringOrDefault("messageRecievers");
        model.osType = cursor.getStringOrDefault("osType");
        model.pushDate = cursor.getLongOrDefault("pushDate");
        model.messageChannelId = cursor.getStringOrDefault("messageChannelId");
        model.messageSendingStatus = cursor.getIntOrDefault("messageSendingStatus");
        model.needToken = cursor.getIntOrDefault("needToken");
        model.isPopup = cursor.getIntOrDefault("isPopup");
        model.messageUrl = cursor.getStringOrDefault("messageUrl");
        model.messageImage = cursor.getStringOrDefault("messageImage");
        model.messageRecieverType = cursor.getIntOrDefault("messageRecieverType");
        model.unread = cursor.getIntOrDefault("unread");
    }

    /**
     * Returns false without touching the database when Id is 0 or negative, the state of a model
     * whose key has not been assigned; otherwise it counts rows whose `Id` matches.
     */
    public final boolean exists(MessageListItem model, DatabaseWrapper wrapper) {
        return model.Id > 0 && SQLite.selectCountOf().from(MessageListItem.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * A single equality on `Id`, reused by exists and by the untyped override.
     */
    public final OperatorGroup getPrimaryConditionClause(MessageListItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(MessageListItemAdapter2.idProperty.eq(model.Id));
        return clause;
    }

    /**
     * No `Id` column, so AUTOINCREMENT picks the key; its 23 placeholders are filled by bindValues
     * with start 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `MessageListItem`(`updateBy`,`createTime`,`updateTime`,`pageNum`,`pageSize`,`messageId`,`messageTitle`,`messageContent`,`messageType`,`messageSummary`,`messageContentType`,`messageSendType`,`messageRecievers`,`osType`,`pushDate`,`messageChannelId`,`messageSendingStatus`,`needToken`,`isPopup`,`messageUrl`,`messageImage`,`messageRecieverType`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The same columns with `Id` first, 24 placeholders in all; bindInsertValues fills them,
     * binding the model's own `Id`.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageListItem`(`Id`,`updateBy`,`createTime`,`updateTime`,`pageNum`,`pageSize`,`messageId`,`messageTitle`,`messageContent`,`messageType`,`messageSummary`,`messageContentType`,`messageSendType`,`messageRecievers`,`osType`,`pushDate`,`messageChannelId`,`messageSendingStatus`,`needToken`,`isPopup`,`messageUrl`,`messageImage`,`messageRecieverType`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `MessageListItem` SET `Id`=?,`updateBy`=?,`createTime`=?,`updateTime`=?,`pageNum`=?,`pageSize`=?,`messageId`=?,`messageTitle`=?,`messageContent`=?,`messageType`=?,`messageSummary`=?,`messageContentType`=?,`messageSendType`=?,`messageRecievers`=?,`osType`=?,`pushDate`=?,`messageChannelId`=?,`messageSendingStatus`=?,`needToken`=?,`isPopup`=?,`messageUrl`=?,`messageImage`=?,`messageRecieverType`=?,`unread`=? WHERE `Id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageListItem` WHERE `Id`=?";
    }

    public final String getTableName() {
        return "`MessageListItem`";
    }

    public final String getCreationQuery() {
        // `Id` is INTEGER PRIMARY KEY AUTOINCREMENT; string fields are TEXT and every int or long
        // field is INTEGER. With IF NOT EXISTS, running it against a database that already has the
        // table leaves that table as it is.
        return "CREATE TABLE IF NOT EXISTS `MessageListItem`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `updateBy` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `pageNum` INTEGER, `pageSize` INTEGER, `messageId` TEXT, `messageTitle` TEXT, `messageContent` TEXT, `messageType` TEXT, `messageSummary` TEXT, `messageContentType` TEXT, `messageSendType` TEXT, `messageRecievers` TEXT, `osType` TEXT, `pushDate` INTEGER, `messageChannelId` TEXT, `messageSendingStatus` INTEGER, `needToken` INTEGER, `isPopup` INTEGER, `messageUrl` TEXT, `messageImage` TEXT, `messageRecieverType` INTEGER, `unread` INTEGER)";
    }

    static {
        // Runs once when the class loads, so the properties and allColumns are set before any
        // method of this adapter can read them.
        idProperty = new Property(MessageListItem.class, "Id");
        updateByProperty = new Property(MessageListItem.class, "updateBy");
        createTimeProperty = new Property(MessageListItem.class, "createTime");
        updateTimeProperty = new Property(MessageListItem.class, "updateTime");
        pageNumProperty = new Property(MessageListItem.class, "pageNum");
        pageSizeProperty = new Property(MessageListItem.class, "pageSize");
        messageIdProperty = new Property(MessageListItem.class, "messageId");
        messageTitleProperty = new Property(MessageListItem.class, "messageTitle");
        messageContentProperty = new Property(MessageListItem.class, "messageContent");
        messageTypeProperty = new Property(MessageListItem.class, "messageType");
        messageSummaryProperty = new Property(MessageListItem.class, "messageSummary");
        messageContentTypeProperty = new Property(MessageListItem.class, "messageContentType");
        messageSendTypeProperty = new Property(MessageListItem.class, "messageSendType");
        messageRecieversProperty = new Property(MessageListItem.class, "messageRecievers");
        osTypeProperty = new Property(MessageListItem.class, "osType");
        pushDateProperty = new Property(MessageListItem.class, "pushDate");
        messageChannelIdProperty = new Property(MessageListItem.class, "messageChannelId");
        messageSendingStatusProperty = new Property(MessageListItem.class, "messageSendingStatus");
        needTokenProperty = new Property(MessageListItem.class, "needToken");
        isPopupProperty = new Property(MessageListItem.class, "isPopup");
        messageUrlProperty = new Property(MessageListItem.class, "messageUrl");
        messageImageProperty = new Property(MessageListItem.class, "messageImage");
        messageRecieverTypeProperty = new Property(MessageListItem.class, "messageRecieverType");
        unreadProperty = new Property(MessageListItem.class, "unread");
        // Order follows getCreationQuery: `Id`, then the 23 non-key columns as bound by
        // bindValues.
        allColumns = new IProperty[]{MessageListItemAdapter2.idProperty, MessageListItemAdapter2.updateByProperty, MessageListItemAdapter2.createTimeProperty, MessageListItemAdapter2.updateTimeProperty, MessageListItemAdapter2.pageNumProperty, MessageListItemAdapter2.pageSizeProperty, MessageListItemAdapter2.messageIdProperty, MessageListItemAdapter2.messageTitleProperty, MessageListItemAdapter2.messageContentProperty, MessageListItemAdapter2.messageTypeProperty, MessageListItemAdapter2.messageSummaryProperty, MessageListItemAdapter2.messageContentTypeProperty, MessageListItemAdapter2.messageSendTypeProperty, MessageListItemAdapter2.messageRecieversProperty, MessageListItemAdapter2.osTypeProperty, MessageListItemAdapter2.pushDateProperty, MessageListItemAdapter2.messageChannelIdProperty, MessageListItemAdapter2.messageSendingStatusProperty, MessageListItemAdapter2.needTokenProperty, MessageListItemAdapter2.isPopupProperty, MessageListItemAdapter2.messageUrlProperty, MessageListItemAdapter2.messageImageProperty, MessageListItemAdapter2.messageRecieverTypeProperty, MessageListItemAdapter2.unreadProperty};
    }
}
