package com.garneren.lib.workspace.validation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Helpers of the workspace cells: reading extras, finding bundled images by name and the click
 * event of a cell.
 */
public class CellUtils {

    /**
     * The event type a cell's click is reported with; the engine's click support reads the
     * target from the cell's "onClick" extra.
     */
    public static final int EVENT_TYPE_ON_CLICK = 0;

    /**
     * The bundled drawable or mipmap named like the URL's file (without extension), or null.
     */
    public static Integer getImageResId(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return null;
        }
        int dot = name.indexOf('.');
        return getDrawableId(context, dot >= 0 ? name.substring(0, dot) : name);
    }

    /**
     * The drawable (else mipmap) resource of that name, or null.
     */
    public static Integer getDrawableId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id == 0 ? null : id;
    }

    /**
     * The click event type for a cell whose "onClick" extra is set, or null when it has none.
     */
    public static Integer parseOnClick(String onClick) {
        if (TextUtils.isEmpty(onClick)) {
            return null;
        }
        return EVENT_TYPE_ON_CLICK;
    }

    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject == null ? "" : jsonObject.optString(key);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optInt(key);
    }

    public static double getDouble(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optDouble(key, 0);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.optBoolean(key);
    }
}
