package com.garneren.lib.widget.viewcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

/**
 * A ViewAnimator whose shown child is chosen by the child's view id instead of its index.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the direct child with the given id; an id no child has leaves the display unchanged.
     */
    protected void setDisplayedChildId(int id) {
        if (getDisplayedChild() >= 0 && getDisplayedChild() < getChildCount()
                && getChildAt(getDisplayedChild()).getId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
    }
}
