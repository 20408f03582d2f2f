/*
 * Spans from x 0 to screenRatio screen widths, with revealThreshold at 85% and hideThreshold at
 * 15% of that width; ratio 1 on a 1080 px screen gives end 1080, reveal 918 and hide 162.
 */
package com.garneren.lib.anydoor;

import android.content.Context;
import android.view.View;

public class LeftSection extends Section{
    public int revealThreshold; // 滑动出现临界点
    public int hideThreshold; // 滑动隐藏临界点

    public LeftSection(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void layout(float screenRatio, float offsetY) {
        this.start = 0;
        this.end = (int) (ScreenUtils.screenWidth() * screenRatio);
        width = end - start;
        revealThreshold = (int) (start + width * 0.85f);
        hideThreshold = (int) (start + width * 0.15f);
    }
}
