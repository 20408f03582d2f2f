package com.pingan.cs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them.
 */
public class DateUtils {

    /**
     * A server time such as "2019-06-28 09:01:30" or "2019-06-28 09:01" as its day, "2019-06-28";
     * a time in another form is returned unchanged.
     */
    public static String formatTime(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.CHINA);
            parser.setLenient(false);
            try {
                Date date = parser.parse(time.trim());
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return time;
    }
}
