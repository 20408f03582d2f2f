/*
 * Cell that shows one full-card image: parseWith reads iconUrl from the JSON and bindFullCard
 * loads it into the view's cardImage through ImageUtils, logging the URL at both steps under the
 * NetManager tag.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class FullCardCell extends BaseCardCell {

    private String icon;

    @Override
    public void bindView(View view) {
        bindFullCard((FullCardView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        // optString yields an empty string, not null, when iconUrl is absent.
        icon = data.optString("iconUrl");
        android.util.Log.e("NetManager", "     icon     " + icon);
    }

    public void bindFullCard(FullCardView view) {
        super.bindView(view);
        android.util.Log.e("NetManager", "     icon  222   " + icon);
        ImageUtils.doLoadImageUrl(view.cardImage, icon);
    }
}
