package com.garneren.lib.workspace.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cell of a BaseCardView: binds the texts and images of the view from the cell's extras, each
 * under its key.
 */
public class BaseCardCell<V extends BaseCardView> extends BasePascCell<V> {

    /**
     * Shows the text under key, in the colour under key + "Color" when that is set.
     */
    protected void setTextAndStyle(V view, TextView textView, String key) {
        textView.setText(getString(extras, key));
        Integer color = getColor(key + "Color");
        if (color != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Loads the image URL under key, with the placeholder chosen by setDefaultImageTag.
     */
    protected void setImageAndStyle(V view, ImageView imageView, String key) {
        setDefaultImageTag(imageView, key);
        doLoadImageUrl(imageView, getString(extras, key));
    }
}
