package com.raizlabs.android.dbflow.a;

import java.sql.Date;

/**
 * Description: Converts a {@link Date} to {@link Long} of {@link Date#getTime()}.
 */
public class g extends h {

    @Override
    public Object getDBValue(Object model) {
        // This is java.sql.Date, not java.util.Date, and it gives the same millisecond value.
        return a((Date) model);
    }

    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }
}
