/*
 * Places the center panel right after the left panel. It starts at the screen width times
 * leftRatio and is always exactly one screen wide, for example from 1080 to 2160.
 */
package com.pingan.cs.widget.anydoor.view;

import android.content.Context;
import android.view.View;

import com.garneren.lib.base.util.ScreenUtils;

public class ContentPanel extends BasePanel {

    public ContentPanel(Context ctx, View v) {
        super(ctx, v);
    }

    @Override
    protected void layoutPanel(float leftRatio, float rightRatio) {
        int screenWidth = ScreenUtils.getScreenWidth();
        startX = (int) (screenWidth * leftRatio);
        endX = (int) (startX + screenWidth);
        width = endX - startX;
    }

}
