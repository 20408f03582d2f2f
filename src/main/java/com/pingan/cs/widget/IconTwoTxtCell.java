/*
 * Cell for an IconTwoTxtView: parseWith reads title, desc, iconUrl and an isGone flag, and binding
 * sets the title and intro texts and shows the icon only when a URL is present.
 */
package com.pingan.cs.widget;

import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class IconTwoTxtCell extends BaseCardCell {

    private String mTitle;
    private String desc;
    private String iconUrl;
    private boolean isGone;

    @Override
    public void bindView(View view) {
        bindIconTwoTxt((IconTwoTxtView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        desc = data.optString("desc");
        iconUrl = data.optString("iconUrl");
        isGone = data.optBoolean("isGone");
    }

    public void bindIconTwoTxt(IconTwoTxtView view) {
        super.bindView(view);

        view.introText.setText(desc);
        view.titleText.setText(mTitle);

        // Visibility is set both ways on every bind because the same view can be bound again with
        // other data.
        if(TextUtils.isEmpty(iconUrl)){
            view.icon.setVisibility(View.GONE);
        }else{
            view.icon.setVisibility(View.VISIBLE);
        }
        ImageUtils.doLoadImageUrl(view.icon, iconUrl);
    }
}
