/*
 * View subclass with no drawing or measuring of its own. Its three constructors only pass their
 * arguments up, so it works from code or XML.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DividerHorizontalView extends View{

    public DividerHorizontalView(Context context) {
        super(context);
    }

    public DividerHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
