/*
 * Shared state for one panel of the strip: its view and its horizontal bounds in strip pixels,
 * which subclasses fill in through layoutPanel.
 */
package com.pingan.cs.widget.anydoor.view;

import android.content.Context;
import android.view.View;
import android.widget.Scroller;

public abstract class BasePanel {
    protected Context ctx;
    protected View v;
    protected int startX;
    protected int endX;
    protected int width;
    protected int height;

    protected BasePanel(Context ctx, View v) {
        this.ctx = ctx;
        this.v = v;
    }

    /**
     * Starts from the Scroller's final X, not its current X, so the target ends exactly at startX
     * even while an earlier scroll is still running. A null Scroller is ignored.
     */
    protected void scrollToStart(Scroller scroller) {
        if (scroller != null) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), startX - scroller.getFinalX(), 0);
        }
    }

    protected abstract void layoutPanel(float leftRatio, float rightRatio);
}
