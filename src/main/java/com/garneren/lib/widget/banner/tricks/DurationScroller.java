/*
 * A Scroller that gives every scroll one fixed length. Both startScroll overloads pass mDuration
 * to the superclass. mDuration is 1000 ms unless the three-argument constructor sets another
 * value.
 */
package com.garneren.lib.widget.banner.tricks;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    //使用自定义DurationScroller类，继承至原Scroller类，所有滚动都使用统一的滚动时间
    private int mDuration = 1000;

    //无滚动时间，滚动时间统一的情况
    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    //有滚动时间，滚动时间统一的情况
    public DurationScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is dropped here, so even a short programmatic page change
        // takes mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
