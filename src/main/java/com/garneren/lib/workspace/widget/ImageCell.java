/*
 * Shows one image stretched to fill its ImageView. It first sets a default image tag from the
 * "img" key, then loads the URL held in the "imgUrl" extra.
 */
package com.garneren.lib.workspace.widget;

import android.widget.ImageView;

public class ImageCell extends BasePascCell<ImageView> {

    public static final String IMG = "img"; // 轮转图片

    public ImageCell() {
    }

    @Override
    public void bindView(ImageView baseCardView) {
        super.bindView(baseCardView);
        // 设置拉伸模式
        baseCardView.setScaleType(ImageView.ScaleType.FIT_XY);
        setDefaultImageTag(baseCardView, IMG);
        doLoadImageUrl(baseCardView, getString(extras, "imgUrl"));
    }
}
