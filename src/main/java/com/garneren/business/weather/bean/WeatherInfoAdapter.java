package com.garneren.business.weather.bean;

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
 * Maps WeatherInfo onto the `WeatherInfo` table. Column order in the SQL strings, the bind
 * positions and ALL_COLUMN_PROPERTIES must stay aligned, or values land in the wrong column.
 */
public final class WeatherInfoAdapter extends e<WeatherInfo> {
    public static final b<Long> ID = new b<>(WeatherInfo.class, "id");

    public static final b<String> COND_TXT = new b<>(WeatherInfo.class, "cond_txt");

    public static final b<String> TMP = new b<>(WeatherInfo.class, "tmp");

    public static final b<String> COND_IMAGE_URL = new b<>(WeatherInfo.class, "cond_image_url");

    public static final b<String> QLTY = new b<>(WeatherInfo.class, "qlty");

    public static final b<String> CITY = new b<>(WeatherInfo.class, "city");

    /**
     * Same order as the columns in the CREATE TABLE statement.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID,COND_TXT,TMP,COND_IMAGE_URL,QLTY,CITY};

    @Override
    public final Class<WeatherInfo> BB() {
        return WeatherInfo.class;
    }

    public WeatherInfoAdapter(c databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final String getTableName() {
        return "`WeatherInfo`";
    }

    @Override
    public final void a(WeatherInfo model, Number id) {
        // id must not be null, since longValue() on null throws.
        model.id = id.longValue();
    }

    @Override
    public final Number ac(WeatherInfo model) {
        return model.id;
    }

    @Override
    public final void b(g databaseStatement, WeatherInfo model) {
        databaseStatement.a(1, model.id);
    }

    @Override
    public final String BE() {
        // The id column is left out, so SQLite assigns it from the AUTOINCREMENT key. There are
        // five placeholders, numbered 1 to 5.
        return "INSERT INTO `WeatherInfo`(`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String BF() {
        // Six placeholders: id at 1, then the five text columns at 2 to 6.
        return "INSERT INTO `WeatherInfo`(`id`,`cond_txt`,`tmp`,`cond_image_url`,`qlty`,`city`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        // Seven placeholders: six SET values, then the WHERE id at 7.
        return "UPDATE `WeatherInfo` SET `id`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`qlty`=?,`city`=? WHERE `id`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `WeatherInfo` WHERE `id`=?";
    }

    @Override
    public final String BI() {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. Temperature and quality
        // are stored as TEXT.
        return "CREATE TABLE IF NOT EXISTS `WeatherInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `qlty` TEXT, `city` TEXT)";
    }

    @Override
    public final void a(g databaseStatement, WeatherInfo model) {
        databaseStatement.a(1, model.id);
        // With startIndex 1 the text columns bind to 2 through 6, after the id at 1. This fills
        // all six placeholders of the insert that names id.
        a(databaseStatement, model, 1);
    }

    @Override
    public final void c(g databaseStatement, WeatherInfo model) {
        databaseStatement.a(1, model.id);
        databaseStatement.v(2, model.cond_txt);
        databaseStatement.v(3, model.tmp);
        databaseStatement.v(4, model.cond_image_url);
        databaseStatement.v(5, model.qlty);
        databaseStatement.v(6, model.city);
        // The WHERE id at 7 is a separate placeholder. Binding id at 1 does not fill it.
        databaseStatement.a(7, model.id);
    }

    @Override
    public final void a(g databaseStatement, WeatherInfo model, int startIndex) {
        // Positions are offset by startIndex: 0 gives 1 to 5, and 1 gives 2 to 6.
        databaseStatement.v(startIndex + 1, model.cond_txt);
        databaseStatement.v(startIndex + 2, model.tmp);
        databaseStatement.v(startIndex + 3, model.cond_image_url);
        databaseStatement.v(startIndex + 4, model.qlty);
        databaseStatement.v(startIndex + 5, model.city);
    }

    @Override
    public final void b(ContentValues contentValues, WeatherInfo model) {
        // Keys carry the same backtick quoting as the identifiers in the SQL strings.
        contentValues.put("`cond_txt`", model.cond_txt);
        contentValues.put("`tmp`", model.tmp);
        contentValues.put("`cond_image_url`", model.cond_image_url);
        contentValues.put("`qlty`", model.qlty);
        contentValues.put("`city`", model.city);
    }

    @Override
    public final void a(ContentValues contentValues, WeatherInfo model) {
        contentValues.put("`id`", model.id);
        b(contentValues, model);
    }

    @Override
    public final void a(j cursor, WeatherInfo model) {
        model.id = cursor.a("id", null);
        model.cond_txt = cursor.fX("cond_txt");
        model.tmp = cursor.fX("tmp");
        model.cond_image_url = cursor.fX("cond_image_url");
        model.qlty = cursor.fX("qlty");
        model.city = cursor.fX("city");
    }

    @Override
    public final boolean a(WeatherInfo model, i wrapper) {
        // A null or positive id runs the lookup. A zero or negative id returns false without
        // querying.
        if ((model.id != null && model.id > 0) || model.id == null) {
            return p.c().Z(com.garneren.business.weather.bean.WeatherInfo.class).a(ad(model)).f(wrapper);
        }
        return false;
    }

    @Override
    public final m ad(WeatherInfo model) {
        m clause = m.RM();
        clause.a(ID.ar(model.id));
        return clause;
    }

    @Override
    public final WeatherInfo newInstance() {
        return new WeatherInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherInfo> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a<>();
    }
}
