/*
 * Binds a single-image card: after the base binding, it applies the data entries keyed by ICON and
 * TITLE to the view's image and text.
 */
package com.garneren.lib.workspace.widget;

public class SingleImageCell extends BaseCardCell<SingleImageView> {
    public static final String ICON = "icon";
    public static final String TITLE = "title";

    @Override
    public void bindView(SingleImageView view) {
        super.bindView(view);
        setImageAndStyle(view, view.mIcon, ICON);
        setTextAndStyle(view, view.mText, TITLE);
    }
}
