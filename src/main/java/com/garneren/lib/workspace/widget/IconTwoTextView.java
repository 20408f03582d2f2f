/*
 * Holds the child views of one horizontal grid item, inflated from a layout into this view. The
 * fields are package-visible, so cells in this package such as IconTwoTextCell write text and
 * images into them directly.
 */
package com.garneren.lib.workspace.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

public class IconTwoTextView extends BaseCardView {

     View topDivider;
     ImageView icon;
     TextView mTitle;
     TextView mIntro;
     View rightDivider;
     View bottomDivider;

    /**
     * Each flag maps true to VISIBLE and false to GONE, so a hidden divider takes no space.
     */
    public void setDivider(boolean left, boolean top, boolean right, boolean bottom) {
        topDivider.setVisibility(top ? VISIBLE : GONE);
        rightDivider.setVisibility(right ? VISIBLE : GONE);
        bottomDivider.setVisibility(bottom ? VISIBLE : GONE);
    }

    public IconTwoTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Passing this as root attaches the layout here; the fields stay null until these lookups
        // run.
        LayoutInflater.from(context).inflate(R.layout.item_main_grid_horizontal, this);
        topDivider = findViewById(R.id.top_divider);
        mTitle = findViewById(R.id.title);
        mIntro = findViewById(R.id.intro);
        icon = findViewById(R.id.icon);
        rightDivider = findViewById(R.id.right_divider);
        bottomDivider =findViewById(R.id.bottom_divider);
    }
}
