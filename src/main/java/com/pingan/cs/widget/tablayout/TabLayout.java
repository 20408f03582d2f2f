package com.pingan.cs.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the affairs tab and the more-services page: the support library's design TabLayout
 * (tabs, listeners, setupWithViewPager), under the name these pages use.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
