package com.garneren.lib.workspace.widget;

/**
 * An image of the "imgUrl" extra kept at the "ratio" extra (width to height).
 */
public class RatioImageCell extends BasePascCell<RatioImageView> {
    public static final String IMG = "img";
    public static final String RATIO = "ratio";

    @Override
    public void bindView(RatioImageView view) {
        super.bindView(view);
        view.setRatio((float) getDouble(extras, RATIO));
        setDefaultImageTag(view, IMG);
        doLoadImageUrl(view, getString(extras, "imgUrl"));
    }
}
