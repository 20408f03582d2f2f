/*
 * Names log files by the calendar day of their last-modified time, formatted yyyy-MM-dd in the
 * default time zone, so every file modified on the same day maps to the same name.
 */
package com.garneren.lib.log.file.name;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @desc: 基于日期的文件名生成
 */

public class DateFileNameGenerator implements FileNameGenerator {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created lazily on
     * its first get.
     */
    ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    @Override
    public String getFileName(int index, long lastModified) {
        SimpleDateFormat simpleDateFormat = dateFormat.get();
        // Reset on every call so a changed default zone takes effect; e.g. lastModified 0 with a
        // UTC default gives 1970-01-01, and index is ignored.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(new Date(lastModified));
    }

    @Override
    public boolean isDateBased() {
        return true;
    }

}
