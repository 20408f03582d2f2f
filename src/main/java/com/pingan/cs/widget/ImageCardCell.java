/*
 * Card cell that keeps only the "iconUrl" string from its JSON data and loads it into a CardView's
 * image through Tangram's ImageUtils; bindView casts the view and hands it to bindCardView.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class ImageCardCell extends BaseCardCell {

    private String icon;

    @Override
    public void bindView(View view) {
        bindCardView((CardView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        icon = data.optString("iconUrl");
    }

    public void bindCardView(CardView cardView) {
        super.bindView(cardView);
        // There is no emptiness check here, so a card without "iconUrl" passes an empty string to
        // the loader.
        ImageUtils.doLoadImageUrl(cardView.imageView,icon);
    }

}
