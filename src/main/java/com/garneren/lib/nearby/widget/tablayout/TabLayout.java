package com.garneren.lib.nearby.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分类标签栏：design 库的 TabLayout，另可从外部选中某个标签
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

    public void selectTab(Tab tab) {
        if (tab != null) {
            tab.select();
        }
    }
}
