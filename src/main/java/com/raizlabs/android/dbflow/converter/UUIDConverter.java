package com.raizlabs.android.dbflow.converter;

import java.util.UUID;

/**
 * Description: Converts a {@link UUID} to {@link String}.
 */
public class UUIDConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((UUID) model);
    }

    public String getDBValue(UUID model) {
        // Canonical 36-character hyphenated form; null stays null.
        return model != null ? model.toString() : null;
    }
}
