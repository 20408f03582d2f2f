/*
 * Places the left panel at the start of the strip, leftRatio screen widths wide, and derives two
 * snap thresholds at 15% and 85% of its width.
 */
package com.pingan.cs.widget.anydoor.view;

import android.content.Context;
import android.view.View;

import com.garneren.lib.base.util.ScreenUtils;

public class LeftPanel extends BasePanel {
    // 向左转向其他面板的临界值：以左面板暴露出多少为临界值
    public int snapLeft;
    // 向右转向其他面板的临界值：以左面板暴露出多少为临界值
    public int snapRight;

    public LeftPanel(Context ctx, View v) {
        super(ctx, v);
    }

    @Override
    protected void layoutPanel(float leftRatio, float rightRatio) {
        int screenWidth = ScreenUtils.getScreenWidth();
        startX = 0;// 起始位置
        endX = (int) (screenWidth * leftRatio);// 结束位置
        width = endX - startX;// 长度
        // With a width of 1080, snapRight is 918 and snapLeft is 162. The int cast drops
        // fractional pixels.
        snapRight = (int) (startX + width * 0.85f);
        snapLeft = (int) (startX + width * 0.15f);
    }
}
