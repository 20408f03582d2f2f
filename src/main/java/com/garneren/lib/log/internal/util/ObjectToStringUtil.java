package com.garneren.lib.log.internal.util;

import android.content.Intent;
import android.os.Bundle;

public class ObjectToStringUtil {

    /** "Bundle[{key=value, ...}]" with nested bundles expanded; "null" for null. */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("Bundle[{");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                b.append(", ");
            }
            first = false;
            Object value = bundle.get(key);
            b.append(key).append('=').append(value instanceof Bundle ? bundleToString((Bundle) value) : String.valueOf(value));
        }
        return b.append("}]").toString();
    }

    /** Action, data, type, component, flags and extras of the intent; "null" for null. */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("Intent { ");
        if (intent.getAction() != null) {
            b.append("act=").append(intent.getAction()).append(' ');
        }
        if (intent.getData() != null) {
            b.append("dat=").append(intent.getData()).append(' ');
        }
        if (intent.getType() != null) {
            b.append("typ=").append(intent.getType()).append(' ');
        }
        if (intent.getComponent() != null) {
            b.append("cmp=").append(intent.getComponent().flattenToShortString()).append(' ');
        }
        if (intent.getFlags() != 0) {
            b.append("flg=0x").append(Integer.toHexString(intent.getFlags())).append(' ');
        }
        if (intent.getExtras() != null) {
            b.append("extras=").append(bundleToString(intent.getExtras())).append(' ');
        }
        return b.append('}').toString();
    }
}
