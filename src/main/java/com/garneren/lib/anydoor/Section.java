/*
 * Models one horizontal band of the panel, holding its view and the pixel range start, end and
 * width that each subclass fills in its layout. scrollToStart animates a Scroller toward that
 * start.
 */
package com.garneren.lib.anydoor;

import android.content.Context;
import android.view.View;
import android.widget.Scroller;

public abstract class Section {
    protected Context context;
    protected View view;
    protected int padding;
    protected int start;
    protected int end;
    protected int width;

    protected abstract void layout(float start, float offset);

    protected Section(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Starts from the scroller's final x rather than its current one, so it chains onto any
     * pending target; the step is start minus that x, and a null scroller does nothing.
     */
    protected void scrollToStart(Scroller scroller) {
        if (scroller != null) {
            int startX = scroller.getFinalX();
            int startY = scroller.getFinalY();
            int endX = start - startX;
            int endY = 0;
            scroller.startScroll(startX, startY, endX, endY);
        }
    }
}
