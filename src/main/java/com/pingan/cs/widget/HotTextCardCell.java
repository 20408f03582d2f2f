/*
 * Card cell that reads a title and an optional icon URL from its JSON data in parseWith, then puts
 * them on a TextHotView. bindView only casts the view and hands it to bindHotText, so parseWith
 * must run first or both fields are still null.
 */
package com.pingan.cs.widget;

import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class HotTextCardCell extends BaseCardCell {

    private String mTitle;
    private String iconUrl;

    @Override
    public void bindView(View view) {
        bindHotText((TextHotView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        mTitle = data.optString("title");
        iconUrl = data.optString("iconUrl");
    }

    public void bindHotText(TextHotView textView) {
        super.bindView(textView);
        textView.tvTitle.setText(mTitle);
        // optString returns an empty string for a missing key, so a card without "iconUrl" hides
        // the icon instead of starting a load.
        if (TextUtils.isEmpty(iconUrl)){
            textView.icon.setVisibility(View.GONE);
        }else {
            textView.icon.setVisibility(View.VISIBLE);
            ImageUtils.doLoadImageUrl(textView.icon,iconUrl);
        }

    }

}
