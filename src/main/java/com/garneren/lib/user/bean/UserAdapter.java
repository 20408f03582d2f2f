/*
 * DBFlow model adapter that maps User objects to and from the `User` SQLite table, keyed by
 * userId. Static Property constants name each of the 23 columns for query building. Fixed INSERT,
 * UPDATE, DELETE and CREATE strings are filled by position through the matching bind methods, and
 * fillFromCursor reads rows back by column name. Column order is shared by every query string,
 * every bind method, fillContentValues, fillFromCursor and ALL_COLUMN_PROPERTIES, so a column must
 * be added or removed in all of them together.
 */
package com.garneren.lib.user.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Each Object-typed override casts to User and hands off to a typed method, so passing any other
 * model class throws ClassCastException.
 */
public final class UserAdapter extends ModelAdapter {


    /**
     * Primary-key column: getPrimaryConditionClause compares against it, and the UPDATE and DELETE
     * strings target it in their WHERE clause.
     */
    public static final Property<String> userId = new Property<>
            (User.class, "userId");

    public static final Property<String> userName = new Property<>
            (User.class, "userName");

    public static final Property<String> sex = new Property<>
            (User.class, "sex");

    public static final Property<String> mobileNo = new Property<>
            (User.class, "mobileNo");

    public static final Property<String> idCard = new Property<>
            (User.class, "idCard");

    public static final Property<String> address = new Property<>
            (User.class, "address");

    public static final Property<String> headImg = new Property<>
            (User.class, "headImg");

    /**
     * Stored as an INTEGER column, bound with bindLong and read back with getIntOrDefault.
     */
    public static final Property<Integer> idPassed = new Property<>
            (User.class, "idPassed");

    public static final Property<String> email = new Property<>
            (User.class, "email");

    public static final Property<String> marry = new Property<>
            (User.class, "marry");

    public static final Property<String> volk = new Property<>
            (User.class, "volk");

    public static final Property<String> birthday = new Property<>
            (User.class, "birthday");

    public static final Property<String> birthPlace = new Property<>
            (User.class, "birthPlace");

    public static final Property<String> degree = new Property<>
            (User.class, "degree");

    public static final Property<String> census = new Property<>
            (User.class, "census");

    public static final Property<String> token = new Property<>
            (User.class, "token");

    /**
     * The column is spelled hasOpenFace, while the model field written and read for it is
     * hasOpenface.
     */
    public static final Property<String> hasOpenFace = new Property<>
            (User.class, "hasOpenFace");

    /**
     * Integer count column; it goes through bindLong on write and getIntOrDefault on read, the
     * same as businessNum.
     */
    public static final Property<Integer> collectionNum = new Property<>
            (User.class, "collectionNum");

    public static final Property<Integer> businessNum = new Property<>
            (User.class, "businessNum");

    public static final Property<String> mid = new Property<>
            (User.class, "mid");

    public static final Property<String> yqbToken = new Property<>
            (User.class, "yqbToken");

    public static final Property<String> sign = new Property<>
            (User.class, "sign");

    /**
     * The only long-valued column; fillFromCursor reads it with getLongOrDefault, so values beyond
     * int range survive the round trip.
     */
    public static final Property<Long> logintime = new Property<>
            (User.class, "logintime");

    /**
     * Lists all 23 columns in the same order as the INSERT column list and as bind positions 1 to
     * 23.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId, userName, sex, mobileNo, idCard, address, headImg, idPassed, email, marry, volk, birthday,
            birthPlace, degree, census, token, hasOpenFace, collectionNum, businessNum, mid, yqbToken, sign, logintime};

    public UserAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<User> getModelClass() {
        return User.class;
    }

    /**
     * The name already includes backticks, so it can be placed into SQL as is and matches the
     * quoted name in every query string.
     */
    @Override
    public final String getTableName() {
        return "`User`";
    }

    /**
     * Returns a User with no fields set; loadFromCursor can then populate it.
     */
    public final User createUser() {
        return new User();
    }

    @Override
    public Object newInstance() {
        return createUser();
    }

    /**
     * Routes through bindInsertStatement because that method binds 24 positions, matching the 23
     * SET placeholders plus the WHERE key of getUpdateStatementQuery. For example, with userId
     * "u1", positions 1 and 24 both receive "u1", so the row found by the current key is rewritten
     * and its key stays unchanged.
     */
    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
        bindInsertStatement(databaseStatement, (User) model);
    }

    /**
     * The ContentValues route for inserts, as opposed to the positional statement route.
     */
    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        fillContentValues(contentValues, (User) model);
    }

    /**
     * Keys are the same backtick-quoted column names used in the SQL strings. Null string fields
     * are stored as nulls, and the int and long fields are boxed by the put overloads.
     */
    public final void fillContentValues(ContentValues contentValues, User model) {
        contentValues.put("`userId`", model.userId);
        contentValues.put("`userName`", model.userName);
        contentValues.put("`sex`", model.sex);
        contentValues.put("`mobileNo`", model.mobileNo);
        contentValues.put("`idCard`", model.idCard);
        contentValues.put("`address`", model.address);
        contentValues.put("`headImg`", model.headImg);
        contentValues.put("`idPassed`", model.idPassed);
        contentValues.put("`email`", model.email);
        contentValues.put("`marry`", model.marry);
        contentValues.put("`volk`", model.volk);
        contentValues.put("`birthday`", model.birthday);
        contentValues.put("`birthPlace`", model.birthPlace);
        contentValues.put("`degree`", model.degree);
        contentValues.put("`census`", model.census);
        contentValues.put("`token`", model.token);
        contentValues.put("`hasOpenFace`", model.hasOpenface);
        contentValues.put("`collectionNum`", model.collectionNum);
        contentValues.put("`businessNum`", model.businessNum);
        contentValues.put("`mid`", model.mid);
        contentValues.put("`yqbToken`", model.yqbToken);
        contentValues.put("`sign`", model.sign);
        contentValues.put("`logintime`", model.logintime);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        // Binds the 23 column values starting after start. With start 0 they fill the INSERT
        // placeholders 1 to 23 in column order.
        bindToStatementWithOffset(databaseStatement, (User) model, start);
    }

    // Binds all columns, then the primary key for the WHERE clause at index 24
    public final void bindInsertStatement(DatabaseStatement databaseStatement, User model) {
        databaseStatement.bindStringOrNull(1, model.userId);
        databaseStatement.bindStringOrNull(2, model.userName);
        databaseStatement.bindStringOrNull(3, model.sex);
        databaseStatement.bindStringOrNull(4, model.mobileNo);
        databaseStatement.bindStringOrNull(5, model.idCard);
        databaseStatement.bindStringOrNull(6, model.address);
        databaseStatement.bindStringOrNull(7, model.headImg);
        // bindLong widens the int field. Positions 8, 18, 19 and 23 are the INTEGER columns; the
        // rest are TEXT.
        databaseStatement.bindLong(8, model.idPassed);
        databaseStatement.bindStringOrNull(9, model.email);
        databaseStatement.bindStringOrNull(10, model.marry);
        databaseStatement.bindStringOrNull(11, model.volk);
        databaseStatement.bindStringOrNull(12, model.birthday);
        databaseStatement.bindStringOrNull(13, model.birthPlace);
        databaseStatement.bindStringOrNull(14, model.degree);
        databaseStatement.bindStringOrNull(15, model.census);
        databaseStatement.bindStringOrNull(16, model.token);
        databaseStatement.bindStringOrNull(17, model.hasOpenface);
        databaseStatement.bindLong(18, model.collectionNum);
        databaseStatement.bindLong(19, model.businessNum);
        databaseStatement.bindStringOrNull(20, model.mid);
        databaseStatement.bindStringOrNull(21, model.yqbToken);
        databaseStatement.bindStringOrNull(22, model.sign);
        databaseStatement.bindLong(23, model.logintime);
        // Position 24 is the WHERE `userId`=? placeholder and reuses the model's current key.
        databaseStatement.bindStringOrNull(24, model.userId);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
        // Only the key is bound, because the DELETE string has a single placeholder.
        bindDeleteStatement(databaseStatement, (User) model);
    }

    /**
     * Each position is start plus the column's 1-based place in the column list; for example,
     * start 10 puts userId at 11 and logintime at 33. No key is bound after the columns, so this
     * fits the 23-placeholder INSERT and not the UPDATE.
     */
    public final void bindToStatementWithOffset(DatabaseStatement databaseStatement, User model, int start) {
        databaseStatement.bindStringOrNull(start + 1, model.userId);
        databaseStatement.bindStringOrNull(start + 2, model.userName);
        databaseStatement.bindStringOrNull(start + 3, model.sex);
        databaseStatement.bindStringOrNull(start + 4, model.mobileNo);
        databaseStatement.bindStringOrNull(start + 5, model.idCard);
        databaseStatement.bindStringOrNull(start + 6, model.address);
        databaseStatement.bindStringOrNull(start + 7, model.headImg);
        databaseStatement.bindLong(start + 8, model.idPassed);
        databaseStatement.bindStringOrNull(start + 9, model.email);
        databaseStatement.bindStringOrNull(start + 10, model.marry);
        databaseStatement.bindStringOrNull(start + 11, model.volk);
        databaseStatement.bindStringOrNull(start + 12, model.birthday);
        databaseStatement.bindStringOrNull(start + 13, model.birthPlace);
        databaseStatement.bindStringOrNull(start + 14, model.degree);
        databaseStatement.bindStringOrNull(start + 15, model.census);
        databaseStatement.bindStringOrNull(start + 16, model.token);
        databaseStatement.bindStringOrNull(start + 17, model.hasOpenface);
        databaseStatement.bindLong(start + 18, model.collectionNum);
        databaseStatement.bindLong(start + 19, model.businessNum);
        databaseStatement.bindStringOrNull(start + 20, model.mid);
        databaseStatement.bindStringOrNull(start + 21, model.yqbToken);
        databaseStatement.bindStringOrNull(start + 22, model.sign);
        databaseStatement.bindLong(start + 23, model.logintime);
    }

    public final void bindDeleteStatement(DatabaseStatement databaseStatement, User model) {
        // Position 1 is the only placeholder in DELETE FROM `User` WHERE `userId`=?.
        databaseStatement.bindStringOrNull(1, model.userId);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        fillFromCursor(cursor, (User) model);
    }

    /**
     * Looks up each column by name, so the cursor's column order doesn't matter. Absent or SQL
     * NULL columns fall back to the cursor's defaults instead of throwing. The passed model is
     * overwritten field by field.
     */
    public final void fillFromCursor(FlowCursor cursor, User model) {
        // A null userId read here would leave the model without a usable key for later update,
        // delete or exists calls.
        model.userId = cursor.getStringOrDefault("userId");
        model.userName = cursor.getStringOrDefault("userName");
        model.sex = cursor.getStringOrDefault("sex");
        model.mobileNo = cursor.getStringOrDefault("mobileNo");
        model.idCard = cursor.getStringOrDefault("idCard");
        model.address = cursor.getStringOrDefault("address");
        model.headImg = cursor.getStringOrDefault("headImg");
        model.idPassed = cursor.getIntOrDefault("idPassed");
        model.email = cursor.getStringOrDefault("email");
        model.marry = cursor.getStringOrDefault("marry");
        model.volk = cursor.getStringOrDefault("volk");
        model.birthday = cursor.getStringOrDefault("birthday");
        model.birthPlace = cursor.getStringOrDefault("birthPlace");
        model.degree = cursor.getStringOrDefault("degree");
        model.census = cursor.getStringOrDefault("census");
        model.token = cursor.getStringOrDefault("token");
        model.hasOpenface = cursor.getStringOrDefault("hasOpenFace");
        model.collectionNum = cursor.getIntOrDefault("collectionNum");
        model.businessNum = cursor.getIntOrDefault("businessNum");
        model.mid = cursor.getStringOrDefault("mid");
        model.yqbToken = cursor.getStringOrDefault("yqbToken");
        model.sign = cursor.getStringOrDefault("sign");
        model.logintime = cursor.getLongOrDefault("logintime");
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return existsInDb((User) model, wrapper);
    }

    /**
     * Runs a SELECT COUNT on `User`, filtered by the userId clause, through the given wrapper. It
     * answers true when that count query finds a matching row.
     */
    public final boolean existsInDb(User model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(User.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((User) model);
    }

    /**
     * Builds a fresh clause on every call, holding a single AND condition that equates userId with
     * the model's key.
     */
    public final OperatorGroup getPrimaryConditionClause(User model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(userId.eq(model.userId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has 23 placeholders in column order, filled by bindToStatementWithOffset.
        return "INSERT INTO `User`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenFace`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 24 placeholders: 23 SET values and the WHERE key, filled by bindInsertStatement.
        return "UPDATE `User` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenFace`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=? WHERE `userId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Filled by bindDeleteStatement, which binds the key alone.
        return "DELETE FROM `User` WHERE `userId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the statement a no-op on a database that already has the table, so
        // an existing table keeps its old columns when this string changes. The four numeric
        // fields are INTEGER, everything else is TEXT, and userId is the primary key.
        return "CREATE TABLE IF NOT EXISTS `User`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` INTEGER, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenFace` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, PRIMARY KEY(`userId`))";
    }
}
