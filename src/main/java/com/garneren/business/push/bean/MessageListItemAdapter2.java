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
 * Database adapter that maps {@link MessageListItem} to the `MessageListItem` table.
 */
public final class MessageListItemAdapter2 extends com.raizlabs.android.dbflow.structure.e {
    /**
     * One static field per table column, created in the static block under the same column name
     * used in the BI table definition. idProperty is the one the key condition is built from.
     */
    public static final b<Integer> idProperty;
    public static final b<String> updateByProperty;
    public static final b<Long> createTimeProperty;
    public static final b<Long> updateTimeProperty;
    public static final b<Integer> pageNumProperty;
    public static final b<Integer> pageSizeProperty;
    public static final b<String> messageIdProperty;
    public static final b<String> messageTitleProperty;
    public static final b<String> messageContentProperty;
    public static final b<String> messageTypeProperty;
    public static final b<String> messageSummaryProperty;
    public static final b<String> messageContentTypeProperty;
    public static final b<String> messageSendTypeProperty;
    public static final b<String> messageRecieversProperty;
    public static final b<String> osTypeProperty;
    public static final b<Long> pushDateProperty;
    public static final b<String> messageChannelIdProperty;
    public static final b<Integer> messageSendingStatusProperty;
    public static final b<Integer> needTokenProperty;
    public static final b<Integer> isPopupProperty;
    public static final b<String> messageUrlProperty;
    public static final b<String> messageImageProperty;
    public static final b<Integer> messageRecieverTypeProperty;
    public static final b<Integer> unreadProperty;
    /**
     * Holds the column fields in the same order as the columns of the BI table definition, Id
     * first. Keep it in step when a column is added or moved.
     */
    public static final a[] allColumns;

    public MessageListItemAdapter2(com.raizlabs.android.dbflow.config.c databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<MessageListItem> BB() {
        return MessageListItem.class;
    }

    public final MessageListItem newMessageListItem() {
        return new MessageListItem();
    }

    public final void setId(MessageListItem model, Number id) {
        model.Id = id.intValue();
    }

    public final Number getId(MessageListItem model) {
        return model.Id;
    }

    /**
     * The untyped overrides from here down cast the model to MessageListItem and forward to the
     * typed methods below, so any other model type fails with ClassCastException.
     */
    public final void a(ContentValues contentValues, Object model) {
        this.putValues(contentValues, (MessageListItem) model);
    }

    public final void a(g statement, Object model) {
        this.bindInsertValues(statement, (MessageListItem) model);
    }

    public final void c(g statement, Object model) {
        this.bindUpdateValues(statement, (MessageListItem) model);
    }

    public final void b(g statement, Object model) {
        this.bindDeleteValues(statement, (MessageListItem) model);
    }

    public final void b(ContentValues contentValues, Object model) {
        this.putNonKeyValues(contentValues, (MessageListItem) model);
    }

    public final void a(j cursor, Object model) {
        this.loadFromCursor(cursor, (MessageListItem) model);
    }

    public final boolean a(Object model, i wrapper) {
        return this.exists((MessageListItem) model, wrapper);
    }

    public final Object newInstance() {
        return this.newMessageListItem();
    }

    public final void a(g statement, Object model, int start) {
        this.bindValues(statement, (MessageListItem) model, start);
    }

    public final void a(Object model, Number id) {
        this.setId((MessageListItem) model, id);
    }

    public final Number ac(Object model) {
        return this.getId((MessageListItem) model);
    }

    public final m ad(Object model) {
        return this.getPrimaryConditionClause((MessageListItem) model);
    }

    public final com.raizlabs.android.dbflow.sql.c.b<MessageListItem> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a();
    }

    /**
     * Writes every column except Id, using the back-quoted names from the SQL strings. A new
     * column has to be added here and in bindValues, bindUpdateValues, loadFromCursor, the SQL
     * strings and the static block.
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
     * Id goes in ahead of the shared non-key set, so the two maps differ only by the key.
     */
    public final void putValues(ContentValues contentValues, MessageListItem model) {
        contentValues.put("`Id`", model.Id);
        this.putNonKeyValues(contentValues, model);
    }

    /**
     * Fills 23 slots, start + 1 through start + 23, in the column order of BE. With start 0 they
     * line up with BE's 23 placeholders. bindInsertValues passes 1, which puts Id in slot 1,
     * updateBy in slot 2 and unread in slot 24, matching BF.
     */
    public final void bindValues(g statement, MessageListItem model, int start) {
        statement.v(start + 1, model.updateBy);
        statement.bindLong(start + 2, model.createTime);
        statement.bindLong(start + 3, model.updateTime);
        statement.bindLong(start + 4, model.pageNum);
        statement.bindLong(start + 5, model.pageSize);
        statement.v(start + 6, model.messageId);
        statement.v(start + 7, model.messageTitle);
        statement.v(start + 8, model.messageContent);
        statement.v(start + 9, model.messageType);
        statement.v(start + 10, model.messageSummary);
        statement.v(start + 11, model.messageContentType);
        statement.v(start + 12, model.messageSendType);
        statement.v(start + 13, model.messageRecievers);
        statement.v(start + 14, model.osType);
        statement.bindLong(start + 15, model.pushDate);
        statement.v(start + 16, model.messageChannelId);
        statement.bindLong(start + 17, model.messageSendingStatus);
        statement.bindLong(start + 18, model.needToken);
        statement.bindLong(start + 19, model.isPopup);
        statement.v(start + 20, model.messageUrl);
        statement.v(start + 21, model.messageImage);
        statement.bindLong(start + 22, model.messageRecieverType);
        statement.bindLong(start + 23, model.unread);
    }

    /**
     * Id takes slot 1 and every other column shifts up by one, giving 24 slots for the 24
     * placeholders of BF.
     */
    public final void bindInsertValues(g statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
        this.bindValues(statement, model, 1);
    }

    /**
     * Slots 1 to 24 follow the SET list of BG, which also writes Id. Slot 25 binds Id again for
     * the WHERE clause. Both values come from model.Id, so the row with that key is updated and
     * its key stays the same.
     */
    public final void bindUpdateValues(g statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
        statement.v(2, model.updateBy);
        statement.bindLong(3, model.createTime);
        statement.bindLong(4, model.updateTime);
        statement.bindLong(5, model.pageNum);
        statement.bindLong(6, model.pageSize);
        statement.v(7, model.messageId);
        statement.v(8, model.messageTitle);
        statement.v(9, model.messageContent);
        statement.v(10, model.messageType);
        statement.v(11, model.messageSummary);
        statement.v(12, model.messageContentType);
        statement.v(13, model.messageSendType);
        statement.v(14, model.messageRecievers);
        statement.v(15, model.osType);
        statement.bindLong(16, model.pushDate);
        statement.v(17, model.messageChannelId);
        statement.bindLong(18, model.messageSendingStatus);
        statement.bindLong(19, model.needToken);
        statement.bindLong(20, model.isPopup);
        statement.v(21, model.messageUrl);
        statement.v(22, model.messageImage);
        statement.bindLong(23, model.messageRecieverType);
        statement.bindLong(24, model.unread);
        statement.bindLong(25, model.Id);
    }

    /**
     * The only slot is the Id in the WHERE clause of BH.
     */
    public final void bindDeleteValues(g statement, MessageListItem model) {
        statement.bindLong(1, model.Id);
    }

    /**
     * Columns are read by name rather than position, so this does not depend on the order of the
     * selected columns. The names are the bare column names from BI, without back quotes.
     */
    public final void loadFromCursor(j cursor, MessageListItem model) {
        model.Id = cursor.fY("Id");
        model.updateBy = cursor.fX("updateBy");
        model.createTime = cursor.fZ("createTime");
        model.updateTime = cursor.fZ("updateTime");
        model.pageNum = cursor.fY("pageNum");
        model.pageSize = cursor.fY("pageSize");
        model.messageId = cursor.fX("messageId");
        model.messageTitle = cursor.fX("messageTitle");
        model.messageContent = cursor.fX("messageContent");
        model.messageType = cursor.fX("messageType");
        model.messageSummary = cursor.fX("messageSummary");
        model.messageContentType = cursor.fX("messageContentType");
        model.messageSendType = cursor.fX("messageSendType");
        model.messageRecievers = cursor.fX("messageRecievers");
        model.osType = cursor.fX("osType");
        model.pushDate = cursor.fZ("pushDate");
        model.messageChannelId = cursor.fX("messageChannelId");
        model.messageSendingStatus = cursor.fY("messageSendingStatus");
        model.needToken = cursor.fY("needToken");
        model.isPopup = cursor.fY("isPopup");
        model.messageUrl = cursor.fX("messageUrl");
        model.messageImage = cursor.fX("messageImage");
        model.messageRecieverType = cursor.fY("messageRecieverType");
        model.unread = cursor.fY("unread");
    }

    /**
     * A key of zero or below is reported as absent without querying the table, so a model whose Id
     * is still 0 counts as new.
     */
    public final boolean exists(MessageListItem model, i wrapper) {
        return model.Id > 0 && p.c().Z(MessageListItem.class).a(this.getPrimaryConditionClause(model)).f(wrapper);
    }

    /**
     * The condition is on Id alone, matching the single-column primary key in BI.
     */
    public final m getPrimaryConditionClause(MessageListItem model) {
        m clause = m.RM();
        clause.a(MessageListItemAdapter2.idProperty.ar(model.Id));
        return clause;
    }

    /**
     * Inserts without Id, leaving the key to AUTOINCREMENT. The 23 columns are in the order
     * bindValues fills them.
     */
    public final String BE() {
        return "INSERT INTO `MessageListItem`(`updateBy`,`createTime`,`updateTime`,`pageNum`,`pageSize`,`messageId`,`messageTitle`,`messageContent`,`messageType`,`messageSummary`,`messageContentType`,`messageSendType`,`messageRecievers`,`osType`,`pushDate`,`messageChannelId`,`messageSendingStatus`,`needToken`,`isPopup`,`messageUrl`,`messageImage`,`messageRecieverType`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Inserts with an explicit Id. The 24 columns are in the order bindInsertValues binds them.
     */
    public final String BF() {
        return "INSERT INTO `MessageListItem`(`Id`,`updateBy`,`createTime`,`updateTime`,`pageNum`,`pageSize`,`messageId`,`messageTitle`,`messageContent`,`messageType`,`messageSummary`,`messageContentType`,`messageSendType`,`messageRecievers`,`osType`,`pushDate`,`messageChannelId`,`messageSendingStatus`,`needToken`,`isPopup`,`messageUrl`,`messageImage`,`messageRecieverType`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String BG() {
        return "UPDATE `MessageListItem` SET `Id`=?,`updateBy`=?,`createTime`=?,`updateTime`=?,`pageNum`=?,`pageSize`=?,`messageId`=?,`messageTitle`=?,`messageContent`=?,`messageType`=?,`messageSummary`=?,`messageContentType`=?,`messageSendType`=?,`messageRecievers`=?,`osType`=?,`pushDate`=?,`messageChannelId`=?,`messageSendingStatus`=?,`needToken`=?,`isPopup`=?,`messageUrl`=?,`messageImage`=?,`messageRecieverType`=?,`unread`=? WHERE `Id`=?";
    }

    public final String BH() {
        return "DELETE FROM `MessageListItem` WHERE `Id`=?";
    }

    public final String getTableName() {
        return "`MessageListItem`";
    }

    /**
     * Because Id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite hands out increasing keys and does
     * not reuse the key of a deleted row. int and long fields map to INTEGER columns and String
     * fields to TEXT.
     */
    public final String BI() {
        return "CREATE TABLE IF NOT EXISTS `MessageListItem`(`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `updateBy` TEXT, `createTime` INTEGER, `updateTime` INTEGER, `pageNum` INTEGER, `pageSize` INTEGER, `messageId` TEXT, `messageTitle` TEXT, `messageContent` TEXT, `messageType` TEXT, `messageSummary` TEXT, `messageContentType` TEXT, `messageSendType` TEXT, `messageRecievers` TEXT, `osType` TEXT, `pushDate` INTEGER, `messageChannelId` TEXT, `messageSendingStatus` INTEGER, `needToken` INTEGER, `isPopup` INTEGER, `messageUrl` TEXT, `messageImage` TEXT, `messageRecieverType` INTEGER, `unread` INTEGER)";
    }

    static {
        // Each name here must match the column name in the SQL strings and in loadFromCursor.
        idProperty = new b(MessageListItem.class, "Id");
        updateByProperty = new b(MessageListItem.class, "updateBy");
        createTimeProperty = new b(MessageListItem.class, "createTime");
        updateTimeProperty = new b(MessageListItem.class, "updateTime");
        pageNumProperty = new b(MessageListItem.class, "pageNum");
        pageSizeProperty = new b(MessageListItem.class, "pageSize");
        messageIdProperty = new b(MessageListItem.class, "messageId");
        messageTitleProperty = new b(MessageListItem.class, "messageTitle");
        messageContentProperty = new b(MessageListItem.class, "messageContent");
        messageTypeProperty = new b(MessageListItem.class, "messageType");
        messageSummaryProperty = new b(MessageListItem.class, "messageSummary");
        messageContentTypeProperty = new b(MessageListItem.class, "messageContentType");
        messageSendTypeProperty = new b(MessageListItem.class, "messageSendType");
        messageRecieversProperty = new b(MessageListItem.class, "messageRecievers");
        osTypeProperty = new b(MessageListItem.class, "osType");
        pushDateProperty = new b(MessageListItem.class, "pushDate");
        messageChannelIdProperty = new b(MessageListItem.class, "messageChannelId");
        messageSendingStatusProperty = new b(MessageListItem.class, "messageSendingStatus");
        needTokenProperty = new b(MessageListItem.class, "needToken");
        isPopupProperty = new b(MessageListItem.class, "isPopup");
        messageUrlProperty = new b(MessageListItem.class, "messageUrl");
        messageImageProperty = new b(MessageListItem.class, "messageImage");
        messageRecieverTypeProperty = new b(MessageListItem.class, "messageRecieverType");
        unreadProperty = new b(MessageListItem.class, "unread");
        allColumns = new a[]{MessageListItemAdapter2.idProperty, MessageListItemAdapter2.updateByProperty, MessageListItemAdapter2.createTimeProperty, MessageListItemAdapter2.updateTimeProperty, MessageListItemAdapter2.pageNumProperty, MessageListItemAdapter2.pageSizeProperty, MessageListItemAdapter2.messageIdProperty, MessageListItemAdapter2.messageTitleProperty, MessageListItemAdapter2.messageContentProperty, MessageListItemAdapter2.messageTypeProperty, MessageListItemAdapter2.messageSummaryProperty, MessageListItemAdapter2.messageContentTypeProperty, MessageListItemAdapter2.messageSendTypeProperty, MessageListItemAdapter2.messageRecieversProperty, MessageListItemAdapter2.osTypeProperty, MessageListItemAdapter2.pushDateProperty, MessageListItemAdapter2.messageChannelIdProperty, MessageListItemAdapter2.messageSendingStatusProperty, MessageListItemAdapter2.needTokenProperty, MessageListItemAdapter2.isPopupProperty, MessageListItemAdapter2.messageUrlProperty, MessageListItemAdapter2.messageImageProperty, MessageListItemAdapter2.messageRecieverTypeProperty, MessageListItemAdapter2.unreadProperty};
    }
}
