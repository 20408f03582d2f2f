package com.raizlabs.android.dbflow.a;

import java.util.UUID;

/**
 * Description: Converts a {@link UUID} to {@link String}.
 */
public class i extends h {

    @Override
    public Object getDBValue(Object model) {
        return a((UUID) model);
    }

    public String a(UUID model) {
        // Canonical 36-character hyphenated form; null stays null.
        return model != null ? model.toString() : null;
    }
}
