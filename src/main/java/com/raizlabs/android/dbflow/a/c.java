package com.raizlabs.android.dbflow.a;

/**
 * Description: Converts {@link Boolean} to {@link Integer}.
 */
public class c extends h {

    @Override
    public Object getDBValue(Object model) {
        return e((Boolean) model);
    }

    public Integer e(Boolean model) {
        // true stores 1 and false stores 0; null stays null.
        return model == null ? null : model ? 1 : 0;
    }
}
