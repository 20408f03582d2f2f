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
 * Same layout as WeatherInfoAdapter, with twelve columns. Field and column names differ in two
 * places: feel is stored in `fl`, and weatherState in `cond_txt`. Every bind, ContentValues key
 * and cursor read must use the column name, not the field name.
 */
public final class WeatherLiveInfoAdapter extends e<WeatherLiveInfo> {
    public static final b<Long> ID = new b<>(WeatherLiveInfo.class, "id");

    public static final b<String> CITY = new b<>(WeatherLiveInfo.class, "city");

    public static final b<String> COND_TXT = new b<>(WeatherLiveInfo.class, "cond_txt");

    public static final b<String> TMP = new b<>(WeatherLiveInfo.class, "tmp");

    public static final b<String> COND_IMAGE_URL = new b<>(WeatherLiveInfo.class, "cond_image_url");

    /**
     * The column is "fl", while the constant is named after the field.
     */
    public static final b<String> FEEL = new b<>(WeatherLiveInfo.class, "fl");

    public static final b<String> WIND_DIR = new b<>(WeatherLiveInfo.class, "wind_dir");

    public static final b<String> WIND_SC = new b<>(WeatherLiveInfo.class, "wind_sc");

    public static final b<String> VIS = new b<>(WeatherLiveInfo.class, "vis");

    public static final b<String> HUM = new b<>(WeatherLiveInfo.class, "hum");

    public static final b<String> PRES = new b<>(WeatherLiveInfo.class, "pres");

    public static final b<String> MAX_MIN = new b<>(WeatherLiveInfo.class, "maxMin");


    /**
     * Same order as the columns in the CREATE TABLE statement.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID,CITY,COND_TXT,TMP,COND_IMAGE_URL,FEEL,WIND_DIR,WIND_SC,VIS,HUM,PRES,MAX_MIN};


    @Override
    public final Class<WeatherLiveInfo> BB() {
        return WeatherLiveInfo.class;
    }

    public WeatherLiveInfoAdapter(c databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final String getTableName() {
        return "`WeatherLiveInfo`";
    }

    @Override
    public final void a(WeatherLiveInfo model, Number id) {
        // id must not be null, since longValue() on null throws.
        model.id = id.longValue();
    }

    @Override
    public final Number ac(WeatherLiveInfo model) {
        return model.id;
    }

    @Override
    public final void b(g databaseStatement, WeatherLiveInfo model) {
        databaseStatement.bindLong(1, model.id);
    }

    @Override
    public final String BE() {
        // Eleven placeholders and no id, so SQLite assigns it.
        return "INSERT INTO `WeatherLiveInfo`(`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String BF() {
        // Twelve placeholders: id at 1, then the other eleven columns at 2 to 12.
        return "INSERT INTO `WeatherLiveInfo`(`id`,`city`,`cond_txt`,`tmp`,`cond_image_url`,`fl`,`wind_dir`,`wind_sc`,`vis`,`hum`,`pres`,`maxMin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String BG() {
        // Thirteen placeholders: twelve SET values, then the WHERE id at 13.
        return "UPDATE `WeatherLiveInfo` SET `id`=?,`city`=?,`cond_txt`=?,`tmp`=?,`cond_image_url`=?,`fl`=?,`wind_dir`=?,`wind_sc`=?,`vis`=?,`hum`=?,`pres`=?,`maxMin`=? WHERE `id`=?";
    }

    @Override
    public final String BH() {
        return "DELETE FROM `WeatherLiveInfo` WHERE `id`=?";
    }

    @Override
    public final String BI() {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. Every value column,
        // including tmp, hum and pres, is TEXT.
        return "CREATE TABLE IF NOT EXISTS `WeatherLiveInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `city` TEXT, `cond_txt` TEXT, `tmp` TEXT, `cond_image_url` TEXT, `fl` TEXT, `wind_dir` TEXT, `wind_sc` TEXT, `vis` TEXT, `hum` TEXT, `pres` TEXT, `maxMin` TEXT)";
    }

    @Override
    public final void a(g databaseStatement, WeatherLiveInfo model) {
        databaseStatement.bindLong(1, model.id);
        // With startIndex 1, city binds at 2 and maxMin at 12, after the id at 1.
        a(databaseStatement, model, 1);
    }

    @Override
    public final void c(g databaseStatement, WeatherLiveInfo model) {
        databaseStatement.bindLong(1, model.id);
        databaseStatement.v(2, model.city);
        // weatherState fills the cond_txt slot at position 3.
        databaseStatement.v(3, model.weatherState);
        databaseStatement.v(4, model.tmp);
        databaseStatement.v(5, model.cond_image_url);
        databaseStatement.v(6, model.feel);
        databaseStatement.v(7, model.wind_dir);
        databaseStatement.v(8, model.wind_sc);
        databaseStatement.v(9, model.vis);
        databaseStatement.v(10, model.hum);
        databaseStatement.v(11, model.pres);
        databaseStatement.v(12, model.maxMin);
        // The WHERE id takes the same value again, at position 13.
        databaseStatement.bindLong(13, model.id);
    }

    @Override
    public final void a(g databaseStatement, WeatherLiveInfo model, int startIndex) {
        databaseStatement.v(startIndex + 1, model.city);
        // Positions run from startIndex + 1 to startIndex + 11. With 0 that is 1 to 11.
        databaseStatement.v(startIndex + 2, model.weatherState);
        databaseStatement.v(startIndex + 3, model.tmp);
        databaseStatement.v(startIndex + 4, model.cond_image_url);
        databaseStatement.v(startIndex + 5, model.feel);
        databaseStatement.v(startIndex + 6, model.wind_dir);
        databaseStatement.v(startIndex + 7, model.wind_sc);
        databaseStatement.v(startIndex + 8, model.vis);
        databaseStatement.v(startIndex + 9, model.hum);
        databaseStatement.v(startIndex + 10, model.pres);
        databaseStatement.v(startIndex + 11, model.maxMin);
    }

    @Override
    public final void b(ContentValues contentValues, WeatherLiveInfo model) {
        contentValues.put("`city`", model.city);
        // The key is the column name cond_txt, not the field name weatherState.
        contentValues.put("`cond_txt`", model.weatherState);
        contentValues.put("`tmp`", model.tmp);
        contentValues.put("`cond_image_url`", model.cond_image_url);
        contentValues.put("`fl`", model.feel);
        contentValues.put("`wind_dir`", model.wind_dir);
        contentValues.put("`wind_sc`", model.wind_sc);
        contentValues.put("`vis`", model.vis);
        contentValues.put("`hum`", model.hum);
        contentValues.put("`pres`", model.pres);
        contentValues.put("`maxMin`", model.maxMin);
    }

    @Override
    public final void a(ContentValues contentValues, WeatherLiveInfo model) {
        contentValues.put("`id`", model.id);
        b(contentValues, model);
    }

    @Override
    public final void a(j cursor, WeatherLiveInfo model) {
        model.id = cursor.fZ("id");
        model.city = cursor.fX("city");
        // cond_txt is read back into weatherState, mirroring the writes.
        model.weatherState = cursor.fX("cond_txt");
        model.tmp = cursor.fX("tmp");
        model.cond_image_url = cursor.fX("cond_image_url");
        model.feel = cursor.fX("fl");
        model.wind_dir = cursor.fX("wind_dir");
        model.wind_sc = cursor.fX("wind_sc");
        model.vis = cursor.fX("vis");
        model.hum = cursor.fX("hum");
        model.pres = cursor.fX("pres");
        model.maxMin = cursor.fX("maxMin");
    }

    @Override
    public final boolean a(WeatherLiveInfo model, i wrapper) {
        // The && short-circuits: a non-positive id returns false and the query never runs.
        return model.id > 0 && p.c().Z(com.garneren.business.weather.bean.WeatherLiveInfo.class).a(ad(model)).f(wrapper);
    }

    @Override
    public final m ad(WeatherLiveInfo model) {
        m clause = m.RM();
        clause.a(ID.ar(model.id));
        return clause;
    }

    @Override
    public final WeatherLiveInfo newInstance() {
        return new WeatherLiveInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<WeatherLiveInfo> BD() {
        return new com.raizlabs.android.dbflow.sql.c.a<>();
    }
}
