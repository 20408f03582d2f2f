/*
 * Places a section a given number of screen widths in from the left and, for settling, derives
 * lowEdge and highEdge at 15% and 85% of its width, shifted back by one screen. With a 1080 px
 * screen, layout(1, 1) gives start 2160, end 3240, width 1080, lowEdge 1242 and highEdge 1998.
 */
package com.garneren.lib.anydoor;

import android.widget.Scroller;

public class CenterSection extends Section{


    public int lowEdge; // 滑动展现边界点
    public int highEdge; // 滑动展现边界点

    /**
     * Animates from the scroller's final x so that edge lands at the screen's right side: edge
     * 2160 on a 1080 px screen ends at x 1080.
     */
    protected void scrollToEdge(Scroller scroller, int edge) {
        if (scroller != null) {
            int startX = scroller.getFinalX();
            int startY = scroller.getFinalY();
            int endX = edge - ScreenUtils.screenWidth() - startX;
            int endY = 0;
            scroller.startScroll(startX, startY, endX, endY);
        }
    }

    @Override
    protected void layout(float start, float offset) {
        int screenWidth = ScreenUtils.screenWidth();
        this.start = (int) (screenWidth * (1 + start));
        end = (int) (screenWidth * (1 + start + offset));
        width = end - this.start;
        lowEdge = (int) (this.start - screenWidth + width * 0.15f);
        highEdge = (int) (this.start - screenWidth + width * 0.85f);
    }

    protected CenterSection() {
        super(null, null);
    }

}
