/*
 * Stores a Boolean as integer 1 for true and 0 for false, keeping null as null.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Description: Converts {@link Boolean} to {@link Integer}.
 */
public class BooleanConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Boolean) model);
    }

    public Integer getDBValue(Boolean model) {
        return model == null ? null : model ? 1 : 0;
    }
}
