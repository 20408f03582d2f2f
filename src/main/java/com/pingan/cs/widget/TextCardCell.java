/*
 * Card cell that reads a title plus gravity, size and colour settings from its JSON data and
 * applies them to a SiginTextView's title. parseWith stores the values; bindView casts the view
 * and calls bindSiginText, which sets the text, gravity, optional colours and size in that order.
 */
package com.pingan.cs.widget;

import android.graphics.Color;
import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class TextCardCell extends BaseCardCell {

    private String mTitle;
    private int height;
    private int gravity;
    private int textSize;
    private String textColor;
    private String bgColor;

    @Override
    public void bindView(View view) {
        bindSiginText((SiginTextView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        mTitle = data.optString("title");
        // optInt gives 0 and optString an empty string for absent keys, so an unstyled card ends
        // up with gravity 0 and size 0 and skips both colour calls.
        height = data.optInt("height");
        gravity = data.optInt("gravity");
        textSize = data.optInt("textSize");
        textColor = data.optString("textColor");
        bgColor = data.optString("bgColor");
    }

    public void bindSiginText(SiginTextView textView) {
        super.bindView(textView);
        textView.tvTitle.setText(mTitle);
        textView.tvTitle.setGravity(gravity);
        // Color.parseColor throws on an empty or malformed value, so "textColor" and "bgColor"
        // are applied only when present and must then be valid, e.g. "#FF0000".
        if (!textColor.isEmpty()) {
            textView.tvTitle.setTextColor(Color.parseColor(textColor));
        }
        if (!bgColor.isEmpty()) {
            textView.tvTitle.setBackgroundColor(Color.parseColor(bgColor));
        }
        // The one-argument setTextSize reads the value as scaled pixels, e.g. 14 means 14sp.
        textView.tvTitle.setTextSize(textSize);
    }

}
