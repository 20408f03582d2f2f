/*
 * Row view inflated from common_item_more with an icon, a name, a trailing text and an arrow. Its
 * only constructor takes an AttributeSet, so it can be built from XML layouts, and its setters
 * return this so calls can be chained.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.lib.workspace.R;

public class CommonItemMoreView extends RelativeLayout {
    private ImageView icon;
    private TextView nameText;
    private TextView nextText;
    private ImageView arrowIcon;

    public CommonItemMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View parent = LayoutInflater.from(context).inflate(R.layout.common_item_more, this);
        initViews(parent);
    }

    private void initViews(View parent) {
        bindViews(parent);
    }

    private void bindViews(View parent) {
        icon = parent.findViewById(R.id.common_item_more_icon);
        nameText = parent.findViewById(R.id.common_item_more_name);
        nextText = parent.findViewById(R.id.common_item_more_next);
        arrowIcon = findViewById(R.id.iv_arrow);
    }


    public CommonItemMoreView setName(String name) {
        nameText.setText(name);
        return this;
    }

    public ImageView getIcon() {
        return icon;
    }

    public CommonItemMoreView setNextText(String text) {
        nextText.setText(text);
        return this;
    }

    /**
     * Converts the TextView's CharSequence into a plain String copy of the current text.
     */
    public String getNextText() {
        return nextText.getText().toString();
    }

    /**
     * The listener goes on the whole row rather than on any child, so a tap anywhere in the row
     * fires it.
     */
    public CommonItemMoreView setMoreClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }
}
