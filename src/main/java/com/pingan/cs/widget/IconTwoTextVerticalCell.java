/*
 * Cell for an IconTwoTextVerticalView: parseWith copies title, desc and iconUrl out of the JSON,
 * and binding sets the title and info texts and loads the icon from the URL. Missing keys arrive
 * as empty strings from optString, so empty texts are shown rather than null.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class IconTwoTextVerticalCell extends BaseCardCell {

    private String mTitle;
    private String desc;
    private String iconUrl;

    @Override
    public void bindView(View view) {
        bindIconTwoTextVertical((IconTwoTextVerticalView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        desc = data.optString("desc");
        iconUrl = data.optString("iconUrl");
    }

    public void bindIconTwoTextVertical(IconTwoTextVerticalView view) {
        super.bindView(view);
        view.titleText.setText(mTitle);
        view.infoText.setText(desc);
        ImageUtils.doLoadImageUrl(view.icon, iconUrl);
    }
}
