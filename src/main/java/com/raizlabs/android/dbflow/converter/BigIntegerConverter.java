/*
 * Stores a BigInteger as its decimal toString text and passes null through; the Object overload
 * casts and forwards.
 */
package com.raizlabs.android.dbflow.converter;

import java.math.BigInteger;

/**
 * Description: Converts {@link BigInteger} to {@link String}.
 */
public class BigIntegerConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((BigInteger) model);
    }

    public String getDBValue(BigInteger model) {
        return model == null ? null : model.toString();
    }
}
