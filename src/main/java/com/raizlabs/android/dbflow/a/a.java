package com.raizlabs.android.dbflow.a;

import java.math.BigDecimal;

/**
 * Description: Serializes {@link BigDecimal} values to {@link String}.
 */
public class a extends h {

    /**
     * Casts to BigDecimal; any other type throws ClassCastException.
     */
    @Override
    public Object getDBValue(Object model) {
        return a((BigDecimal) model);
    }

    public String a(BigDecimal model) {
        // null stays null; otherwise toString, e.g. 1.50 gives "1.50".
        return model == null ? null : model.toString();
    }
}
