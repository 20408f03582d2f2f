/*
 * Card cell for a BigIconTwoTxtView: parseWith copies title, location and iconUrl out of the JSON,
 * and binding puts the two strings into the view's text fields and loads the icon from the URL
 * through Tangram's ImageUtils.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class BigIconTwoTxtCell extends BaseCardCell {

    private String location;
    private String mTitle;
    private String iconUrl;

    @Override
    public void bindView(View view) {
        bindBigIconTwoTxt((BigIconTwoTxtView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        location = data.optString("location");
        iconUrl = data.optString("iconUrl");
    }

    public void bindBigIconTwoTxt(BigIconTwoTxtView view) {
        // The base class binds the view before this cell writes its own fields.
        super.bindView(view);
        view.location.setText(location);
        view.title.setText(mTitle);
        ImageUtils.doLoadImageUrl(view.icon, iconUrl);
    }
}
