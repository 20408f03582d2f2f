/*
 * Horizontal divider cell: parseWith reads a color string and a pixel height from the JSON, and
 * bindDivider applies them to a DividerHorizontalView, falling back to 10dp and #f4f4f4 when they
 * are missing.
 */
package com.pingan.cs.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.garneren.lib.workspace.widget.BasePascCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class DividerCell extends BasePascCell {
    private String color;
    private int height;

    @Override
    public void bindView(View view) {
        bindDivider((DividerHorizontalView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        color = data.optString("color");
        height = data.optInt("height");
    }

    public void bindDivider(DividerHorizontalView view) {
        super.bindView(view);
        // A missing or non-positive height becomes 10dp in pixels, 30 px at density 3, and is
        // stored back so later binds reuse it.
        if (height <= 0) {
            height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics()));
        }
        view.getLayoutParams().height = height;
        if (TextUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            view.setBackgroundColor(Color.parseColor(color));
        }
    }


}
