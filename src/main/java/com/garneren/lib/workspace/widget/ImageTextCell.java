/*
 * Binds an icon image and a title text from the cell's extras into an ImageTextView, applying the
 * style for each.
 */
package com.garneren.lib.workspace.widget;

public class ImageTextCell extends BaseCardCell<ImageTextView> {

    public static final String ICON = "icon";
    public static final String TITLE = "title";

    public ImageTextCell() {
    }

    @Override
    public void bindView(ImageTextView baseCardView) {
        super.bindView(baseCardView);
        setImageAndStyle(baseCardView, baseCardView.mIcon, ICON);
        setTextAndStyle(baseCardView, baseCardView.mText, TITLE);
    }
}
