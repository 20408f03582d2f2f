/*
 * Places the right panel after the content panel and expresses its snap thresholds as scroll
 * offsets, meaning where the screen's left edge sits when that share of the panel is visible.
 */
package com.pingan.cs.widget.anydoor.view;

import android.content.Context;
import android.view.View;
import android.widget.Scroller;

import com.garneren.lib.base.util.ScreenUtils;

public class RightPanel extends BasePanel {
    // 向左转向其他面板的临界值：以右面板暴露出多少为临界值
    public int snapLeft;
    // 向右转向其他面板的临界值：以右面板暴露出多少为临界值
    public int snapRight;

    public RightPanel(Context ctx, View v) {
        super(ctx, v);
    }

    @Override
    protected void layoutPanel(float leftRatio, float rightRatio) {
        int screenWidth = ScreenUtils.getScreenWidth();
        startX = (int) (screenWidth * (1 + leftRatio));
        endX = (int) (screenWidth * (1 + leftRatio + rightRatio));
        width = endX - startX;
        // Subtracting the screen width turns the panel start into the offset at which the panel
        // first appears. With screen 1080 and both ratios 1.0, startX 2160 gives snapLeft 1242 and
        // snapRight 1998.
        snapLeft = (int) (startX - screenWidth + width * 0.15f);
        snapRight = (int) (startX - screenWidth + width * 0.85f); // 想右可以潜移的过界范围是右面板的0.85
    }

    protected void scrollToEnd(Scroller scroller, int totalWidth) { // 由于向右抽动浮现右面板是抽动整个画布，因此需要把整个画布的左边界和滑动后的现屏幕左边距相抵消
        if (scroller != null) {
            // Targets totalWidth minus the screen width, so the strip's right edge meets the
            // screen's right edge. With rightRatio 0.5 that target is 2700-1080=1620, not startX
            // 2160.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), totalWidth - ScreenUtils.getScreenWidth() - scroller.getFinalX(), 0);
        }
    }
}
