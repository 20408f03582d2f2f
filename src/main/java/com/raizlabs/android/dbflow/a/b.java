package com.raizlabs.android.dbflow.a;

import java.math.BigInteger;

/**
 * Description: Converts {@link BigInteger} to {@link String}.
 */
public class b extends h {

    @Override
    public Object getDBValue(Object model) {
        return b((BigInteger) model);
    }

    public String b(BigInteger model) {
        // null stays null; otherwise decimal digits, e.g. 42 gives "42".
        return model == null ? null : model.toString();
    }
}
