package com.raizlabs.android.dbflow.converter;

import java.sql.Date;

/**
 * Description: Converts a {@link Date} to {@link Long} of {@link Date#getTime()}.
 */
public class SqlDateConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        // This is java.sql.Date, not java.util.Date, and it gives the same millisecond value.
        return getDBValue((Date) model);
    }

    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }
}
