package com.raizlabs.android.dbflow.converter;

/**
 * Description: Converts a {@link Character} to {@link String}.
 */
public class CharConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Character) model);
    }

    public String getDBValue(Character model) {
        // One-character string, e.g. 'x' gives "x"; null stays null.
        return model != null ? new String(new char[]{model}) : null;
    }
}
