/*
 * Cell for an IconTxtLineView that shows a name, a subtitle tag and an icon, and can hide its
 * divider line; parseWith reads title, iconUrl, subTitle and lineIsGone, and binding writes them
 * into the view.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class IconTxtLineCell extends BaseCardCell {

    private String mTitle;
    private String icon;
    private boolean lineGone;
    private String tag;

    @Override
    public void bindView(View view) {
        bindIconTxtLine((IconTxtLineView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        icon = data.optString("iconUrl");
        lineGone = data.optBoolean("lineIsGone");
        tag = data.optString("subTitle");
    }

    public void bindIconTxtLine(IconTxtLineView view) {
        super.bindView(view);
        view.nameText.setText(mTitle);
        view.tagText.setText(tag);
        ImageUtils.doLoadImageUrl(view.icon, icon);
        // A missing lineIsGone key reads as false, so the line shows by default and is set VISIBLE
        // again on rebinding.
        if(lineGone){
            view.lineView.setVisibility(View.GONE);
        }else{
            view.lineView.setVisibility(View.VISIBLE);
        }
    }
}
