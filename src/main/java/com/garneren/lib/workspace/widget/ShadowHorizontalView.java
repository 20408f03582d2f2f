/*
 * A plain View subclass with no drawing or state of its own; its three constructors pass straight
 * to View, so it can be created in code or inflated from XML.
 */
package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShadowHorizontalView extends View {
    public ShadowHorizontalView(Context context) {
        super(context);
    }

    public ShadowHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
