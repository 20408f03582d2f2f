/*
 * Cell for an IconTxtBgView: parseWith keeps the title and the iconUrl from the JSON, and binding
 * writes the title into titleText and loads the icon image from the URL through ImageUtils after
 * the base class has bound the view.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class IconTxtBgCell extends BaseCardCell {

    private String mTitle;
    private String icon;

    @Override
    public void bindView(View view) {
        bindIconTxtBg((IconTxtBgView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        icon = data.optString("iconUrl");

    }

    public void bindIconTxtBg(IconTxtBgView view) {
        super.bindView(view);
        view.titleText.setText(mTitle);
        ImageUtils.doLoadImageUrl(view.icon, icon);
    }
}
