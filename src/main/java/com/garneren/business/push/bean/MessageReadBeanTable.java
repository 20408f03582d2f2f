package com.garneren.business.push.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps MessageReadBean to the `MessageReadBean` table; the key is userId with msgId.
 */
public final class MessageReadBeanTable extends ModelAdapter<MessageReadBean> {

    public static final Property<String> USER_ID = new Property<>(MessageReadBean.class, "userId");
    public static final Property<String> MSG_ID = new Property<>(MessageReadBean.class, "msgId");
    public static final Property<Long> ARRANGE_TIME = new Property<>(MessageReadBean.class, "arrangeTime");
    public static final Property<Integer> FLAG_READ = new Property<>(MessageReadBean.class, "flagRead");

    public MessageReadBeanTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public Class<MessageReadBean> getModelClass() {
        return MessageReadBean.class;
    }

    @Override
    public String getTableName() {
        return "`MessageReadBean`";
    }

    @Override
    public MessageReadBean newInstance() {
        return new MessageReadBean();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, MessageReadBean model) {
        model.userId = cursor.getStringOrDefault("userId");
        model.msgId = cursor.getStringOrDefault("msgId");
        model.arrangeTime = cursor.getLongOrDefault("arrangeTime");
        model.flagRead = cursor.getIntOrDefault("flagRead");
    }

    @Override
    public void bindToInsertValues(ContentValues values, MessageReadBean model) {
        values.put("`userId`", model.userId);
        values.put("`msgId`", model.msgId);
        values.put("`arrangeTime`", model.arrangeTime);
        values.put("`flagRead`", model.flagRead);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, MessageReadBean model, int start) {
        statement.bindStringOrNull(start + 1, model.userId);
        statement.bindStringOrNull(start + 2, model.msgId);
        statement.bindLong(start + 3, model.arrangeTime);
        statement.bindLong(start + 4, model.flagRead);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, MessageReadBean model) {
        bindToInsertStatement(statement, model, 0);
        statement.bindStringOrNull(5, model.userId);
        statement.bindStringOrNull(6, model.msgId);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, MessageReadBean model) {
        statement.bindStringOrNull(1, model.userId);
        statement.bindStringOrNull(2, model.msgId);
    }

    @Override
    public boolean exists(MessageReadBean model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(MessageReadBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(MessageReadBean model) {
        return OperatorGroup.clause().and(USER_ID.eq(model.userId)).and(MSG_ID.eq(model.msgId));
    }

    @Override
    public String getCompiledStatementQuery() {
        return "INSERT INTO `MessageReadBean`(`userId`,`msgId`,`arrangeTime`,`flagRead`) VALUES (?,?,?,?)";
    }

    @Override
    public String getUpdateStatementQuery() {
        return "UPDATE `MessageReadBean` SET `userId`=?,`msgId`=?,`arrangeTime`=?,`flagRead`=? WHERE `userId`=? AND `msgId`=?";
    }

    @Override
    public String getDeleteStatementQuery() {
        return "DELETE FROM `MessageReadBean` WHERE `userId`=? AND `msgId`=?";
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MessageReadBean`(`userId` TEXT, `msgId` TEXT, `arrangeTime` INTEGER, `flagRead` INTEGER, PRIMARY KEY(`userId`, `msgId`))";
    }
}
