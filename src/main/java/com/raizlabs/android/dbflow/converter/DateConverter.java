package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Description: Converts a {@link Date} to {@link Long} of {@link Date#getTime()}.
 */
public class DateConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        // Casts to java.util.Date; other types throw ClassCastException.
        return getDBValue((Date) model);
    }

    public Long getDBValue(Date model) {
        // Milliseconds since the epoch; null stays null.
        return model == null ? null : model.getTime();
    }
}
