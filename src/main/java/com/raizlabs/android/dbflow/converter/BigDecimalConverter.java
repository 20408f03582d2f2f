package com.raizlabs.android.dbflow.converter;

import java.math.BigDecimal;

/**
 * Description: Serializes {@link BigDecimal} values to {@link String}.
 */
public class BigDecimalConverter extends TypeConverter {

    /**
     * Casts to BigDecimal; any other type throws ClassCastException.
     */
    @Override
    public Object getDBValue(Object model) {
        return getDBValue((BigDecimal) model);
    }

    public String getDBValue(BigDecimal model) {
        // null stays null; otherwise toString, e.g. 1.50 gives "1.50".
        return model == null ? null : model.toString();
    }
}
