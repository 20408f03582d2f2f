package com.garneren.lib.user.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.a.a;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.m;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

/**
 * Maps User to the `User` table. The 23 columns appear in the same order in ALL_COLUMN_PROPERTIES,
 * the SQL strings and the bind methods; adding or moving a column means changing all of them
 * together.
 */
public final class UserAdapter extends e {


    public static final b<String> userId = new b<>
            (User.class, "userId");

    public static final b<String> userName = new b<>
            (User.class, "userName");

    public static final b<String> sex = new b<>
            (User.class, "sex");

    public static final b<String> mobileNo = new b<>
            (User.class, "mobileNo");

    public static final b<String> idCard = new b<>
            (User.class, "idCard");

    public static final b<String> address = new b<>
            (User.class, "address");

    public static final b<String> headImg = new b<>
            (User.class, "headImg");

    public static final b<Integer> idPassed = new b<>
            (User.class, "idPassed");

    public static final b<String> email = new b<>
            (User.class, "email");

    public static final b<String> marry = new b<>
            (User.class, "marry");

    public static final b<String> volk = new b<>
            (User.class, "volk");

    public static final b<String> birthday = new b<>
            (User.class, "birthday");

    public static final b<String> birthPlace = new b<>
            (User.class, "birthPlace");

    public static final b<String> degree = new b<>
            (User.class, "degree");

    public static final b<String> census = new b<>
            (User.class, "census");

    public static final b<String> token = new b<>
            (User.class, "token");

    public static final b<String> hasOpenFace = new b<>
            (User.class, "hasOpenFace");

    public static final b<Integer> collectionNum = new b<>
            (User.class, "collectionNum");

    public static final b<Integer> businessNum = new b<>
            (User.class, "businessNum");

    public static final b<String> mid = new b<>
            (User.class, "mid");

    public static final b<String> yqbToken = new b<>
            (User.class, "yqbToken");

    public static final b<String> sign = new b<>
            (User.class, "sign");

    public static final b<Long> logintime = new b<>
            (User.class, "logintime");

    /**
     * Order follows the table's columns, userId first and logintime last, 23 entries.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{userId, userName, sex, mobileNo, idCard, address, headImg, idPassed, email, marry, volk, birthday,
            birthPlace, degree, census, token, hasOpenFace, collectionNum, businessNum, mid, yqbToken, sign, logintime};

    public UserAdapter(c databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<User> BB() {
        return User.class;
    }

    @Override
    public final String getTableName() {
        // The backticks are part of the name, as in the SQL strings below.
        return "`User`";
    }

    public final User createUser() {
        return new User();
    }

    @Override
    public Object newInstance() {
        // Returns a new empty User on every call; fillFromCursor then fills it.
        return createUser();
    }

    @Override
    public void c(g databaseStatement, Object model) {
        bindInsertStatement(databaseStatement, (User) model);
    }

    @Override
    public void b(ContentValues contentValues, Object model) {
        fillContentValues(contentValues, (User) model);
    }

    /**
     * Keys carry backticks to match the quoted column names; field hasOpenface is stored under the
     * column hasOpenFace.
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
    public void a(g databaseStatement, Object model, int start) {
        bindToStatementWithOffset(databaseStatement, (User) model, start);
    }

    // Binds all columns, then the primary key for the WHERE clause at index 24
    public final void bindInsertStatement(g databaseStatement, User model) {
        databaseStatement.v(1, model.userId);
        databaseStatement.v(2, model.userName);
        databaseStatement.v(3, model.sex);
        databaseStatement.v(4, model.mobileNo);
        databaseStatement.v(5, model.idCard);
        databaseStatement.v(6, model.address);
        databaseStatement.v(7, model.headImg);
        databaseStatement.bindLong(8, model.idPassed);
        databaseStatement.v(9, model.email);
        databaseStatement.v(10, model.marry);
        databaseStatement.v(11, model.volk);
        databaseStatement.v(12, model.birthday);
        databaseStatement.v(13, model.birthPlace);
        databaseStatement.v(14, model.degree);
        databaseStatement.v(15, model.census);
        databaseStatement.v(16, model.token);
        databaseStatement.v(17, model.hasOpenface);
        databaseStatement.bindLong(18, model.collectionNum);
        databaseStatement.bindLong(19, model.businessNum);
        databaseStatement.v(20, model.mid);
        databaseStatement.v(21, model.yqbToken);
        databaseStatement.v(22, model.sign);
        databaseStatement.bindLong(23, model.logintime);
        databaseStatement.v(24, model.userId);
    }

    @Override
    public void b(g databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (User) model);
    }

    /**
     * Writes the 23 columns from start + 1 onward, in table order. With start 0, userId goes to 1
     * and logintime to 23; with start 10 they go to 11 and 33.
     */
    public final void bindToStatementWithOffset(g databaseStatement, User model, int start) {
        databaseStatement.v(start + 1, model.userId);
        databaseStatement.v(start + 2, model.userName);
        databaseStatement.v(start + 3, model.sex);
        databaseStatement.v(start + 4, model.mobileNo);
        databaseStatement.v(start + 5, model.idCard);
        databaseStatement.v(start + 6, model.address);
        databaseStatement.v(start + 7, model.headImg);
        // idPassed, collectionNum, businessNum and logintime are INTEGER columns and are bound as
        // longs; all others are TEXT.
        databaseStatement.bindLong(start + 8, model.idPassed);
        databaseStatement.v(start + 9, model.email);
        databaseStatement.v(start + 10, model.marry);
        databaseStatement.v(start + 11, model.volk);
        databaseStatement.v(start + 12, model.birthday);
        databaseStatement.v(start + 13, model.birthPlace);
        databaseStatement.v(start + 14, model.degree);
        databaseStatement.v(start + 15, model.census);
        databaseStatement.v(start + 16, model.token);
        databaseStatement.v(start + 17, model.hasOpenface);
        databaseStatement.bindLong(start + 18, model.collectionNum);
        databaseStatement.bindLong(start + 19, model.businessNum);
        databaseStatement.v(start + 20, model.mid);
        databaseStatement.v(start + 21, model.yqbToken);
        databaseStatement.v(start + 22, model.sign);
        databaseStatement.bindLong(start + 23, model.logintime);
    }

    /**
     * Only userId is bound, matching the single placeholder in the DELETE string.
     */
    public final void bindDeleteStatement(g databaseStatement, User model) {
        databaseStatement.v(1, model.userId);
    }

    @Override
    public void a(j cursor, Object model) {
        fillFromCursor(cursor, (User) model);
    }

    /**
     * Columns are read by unquoted name, so the order of these lines does not matter; the column
     * hasOpenFace fills the field hasOpenface.
     */
    public final void fillFromCursor(j cursor, User model) {
        model.userId = cursor.fX("userId");
        model.userName = cursor.fX("userName");
        model.sex = cursor.fX("sex");
        model.mobileNo = cursor.fX("mobileNo");
        model.idCard = cursor.fX("idCard");
        model.address = cursor.fX("address");
        model.headImg = cursor.fX("headImg");
        model.idPassed = cursor.fY("idPassed");
        model.email = cursor.fX("email");
        model.marry = cursor.fX("marry");
        model.volk = cursor.fX("volk");
        model.birthday = cursor.fX("birthday");
        model.birthPlace = cursor.fX("birthPlace");
        model.degree = cursor.fX("degree");
        model.census = cursor.fX("census");
        model.token = cursor.fX("token");
        model.hasOpenface = cursor.fX("hasOpenFace");
        model.collectionNum = cursor.fY("collectionNum");
        model.businessNum = cursor.fY("businessNum");
        model.mid = cursor.fX("mid");
        model.yqbToken = cursor.fX("yqbToken");
        model.sign = cursor.fX("sign");
        model.logintime = cursor.fZ("logintime");
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return existsInDb((User) model, wrapper);
    }

    /**
     * Existence is decided by userId alone, the primary key.
     */
    public final boolean existsInDb(User model, i wrapper) {
        return p.c().Z(User.class).a(getPrimaryConditionClause(model)).f(wrapper);
    }

    @Override
    public m ad(Object model) {
        return getPrimaryConditionClause((User) model);
    }

    /**
     * Built only from userId; rows are identified by it for delete, update and existence checks.
     */
    public final m getPrimaryConditionClause(User model) {
        m clause = m.RM();
        clause.a(userId.ar(model.userId));
        return clause;
    }

    @Override
    public final String BF() {
        // The column list and its 23 placeholders must follow the same order as
        // ALL_COLUMN_PROPERTIES and bindToStatementWithOffset.
        return "INSERT INTO `User`(`userId`,`userName`,`sex`,`mobileNo`,`idCard`,`address`,`headImg`,`idPassed`,`email`,`marry`,`volk`,`birthday`,`birthPlace`,`degree`,`census`,`token`,`hasOpenFace`,`collectionNum`,`businessNum`,`mid`,`yqbToken`,`sign`,`logintime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        // The 23 SET placeholders are followed by a 24th in the WHERE clause, which takes userId.
        return "UPDATE `User` SET `userId`=?,`userName`=?,`sex`=?,`mobileNo`=?,`idCard`=?,`address`=?,`headImg`=?,`idPassed`=?,`email`=?,`marry`=?,`volk`=?,`birthday`=?,`birthPlace`=?,`degree`=?,`census`=?,`token`=?,`hasOpenFace`=?,`collectionNum`=?,`businessNum`=?,`mid`=?,`yqbToken`=?,`sign`=?,`logintime`=? WHERE `userId`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `User` WHERE `userId`=?";
    }

    @Override
    public final String BI() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here will not appear
        // in a database created earlier. userId is the primary key, so non-null userId values must
        // be unique across stored rows.
        return "CREATE TABLE IF NOT EXISTS `User`(`userId` TEXT, `userName` TEXT, `sex` TEXT, `mobileNo` TEXT, `idCard` TEXT, `address` TEXT, `headImg` TEXT, `idPassed` INTEGER, `email` TEXT, `marry` TEXT, `volk` TEXT, `birthday` TEXT, `birthPlace` TEXT, `degree` TEXT, `census` TEXT, `token` TEXT, `hasOpenFace` TEXT, `collectionNum` INTEGER, `businessNum` INTEGER, `mid` TEXT, `yqbToken` TEXT, `sign` TEXT, `logintime` INTEGER, PRIMARY KEY(`userId`))";
    }
}
