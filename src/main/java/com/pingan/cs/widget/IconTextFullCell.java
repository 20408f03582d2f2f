/*
 * Cell bound to an IconTextFullView; parseWith reads title and iconUrl from the JSON, but binding
 * only runs the base class bindView, so neither value reaches the view here.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class IconTextFullCell extends BaseCardCell {

    private String mTitle;
    private String icon;

    @Override
    public void bindView(View view) {
        bindIconTextFull((IconTextFullView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        icon = data.optString("iconUrl");

    }

    public void bindIconTextFull(IconTextFullView view) {
        super.bindView(view);
    }
}
