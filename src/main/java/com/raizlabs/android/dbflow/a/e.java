package com.raizlabs.android.dbflow.a;

/**
 * Description: Converts a {@link Character} to {@link String}.
 */
public class e extends h {

    @Override
    public Object getDBValue(Object model) {
        return a((Character) model);
    }

    public String a(Character model) {
        // One-character string, e.g. 'x' gives "x"; null stays null.
        return model != null ? new String(new char[]{model}) : null;
    }
}
