package com.raizlabs.android.dbflow.converter;

import java.util.Calendar;

/**
 * Description: Converts {@link Calendar} to {@link Long} using {@link Calendar#getTimeInMillis}
 */
public class CalendarConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Calendar) model);
    }

    public Long getDBValue(Calendar model) {
        // Milliseconds since the epoch, e.g. one second after it gives 1000; null stays null.
        return model == null ? null : model.getTimeInMillis();
    }
}
