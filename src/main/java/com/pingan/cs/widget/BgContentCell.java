/*
 * Card cell that reads a title, a description and an isGone flag from its JSON in parseWith, then
 * binds a BgContentView only through the base class bindView, so none of the parsed fields are
 * written to the view here.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class BgContentCell extends BaseCardCell {

    private String mTitle;
    private String desc;
    private boolean isGone;

    @Override
    public void bindView(View view) {
        bindContentView((BgContentView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        desc = data.optString("desc");
        isGone = data.optBoolean("isGone");
    }

    public void bindContentView(BgContentView view) {
        super.bindView(view);
    }
}
