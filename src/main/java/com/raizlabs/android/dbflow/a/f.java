package com.raizlabs.android.dbflow.a;

import java.util.Date;

/**
 * Description: Converts a {@link Date} to {@link Long} of {@link Date#getTime()}.
 */
public class f extends h {

    @Override
    public Object getDBValue(Object model) {
        // Casts to java.util.Date; other types throw ClassCastException.
        return d((Date) model);
    }

    public Long d(Date model) {
        // Milliseconds since the epoch; null stays null.
        return model == null ? null : model.getTime();
    }
}
