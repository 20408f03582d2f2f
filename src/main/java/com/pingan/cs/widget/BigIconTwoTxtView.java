/*
 * Card that, in its initViews override, inflates item_main_tralve and keeps its icon, title and
 * location views in package-visible fields.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

public class BigIconTwoTxtView extends BaseCardView {
    ImageView icon;
    TextView title;
    TextView location;

    public BigIconTwoTxtView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Passing this as the root attaches the inflated views to the card, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_main_tralve, this);
        title = findViewById(R.id.title);
        location = findViewById(R.id.location);
        icon = findViewById(R.id.icon);
    }
}
