package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the Tangram card views: Tangram creates each view with the Context constructor, which
 * builds the children through initViews before the subclass constructor body runs.
 */
public abstract class BaseCardView extends FrameLayout {

    public BaseCardView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the card's layout into this view and looks up its children.
     */
    protected abstract void initViews(Context context);

    public View getViewById(int id) {
        return findViewById(id);
    }
}
