package com.raizlabs.android.dbflow.a;

import java.util.Calendar;

/**
 * Description: Converts {@link Calendar} to {@link Long} using {@link Calendar#getTimeInMillis}
 */
public class d extends h {

    @Override
    public Object getDBValue(Object model) {
        return a((Calendar) model);
    }

    public Long a(Calendar model) {
        // Milliseconds since the epoch, e.g. one second after it gives 1000; null stays null.
        return model == null ? null : model.getTimeInMillis();
    }
}
