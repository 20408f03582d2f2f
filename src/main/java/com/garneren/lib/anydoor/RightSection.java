/*
 * One screen wide, starting at start screen widths; the offset argument is ignored. With start 1
 * on a 1080 px screen it spans 1080 to 2160.
 */
package com.garneren.lib.anydoor;

import android.content.Context;
import android.view.View;

public class RightSection extends Section{

    public RightSection(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void layout(float start, float offset) {
        int screenWidth = ScreenUtils.screenWidth();
        this.start = (int) (screenWidth * start);
        end = this.start + screenWidth;
        width = end - this.start;
    }
}
