/*
 * Card that inflates item_icon_txt_bg in initViews and keeps its name and tag texts, icon and line
 * view in package-visible fields; it sets no content itself.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 类描述：图标icon+两个文字
 */
public class IconTxtLineView extends BaseCardView {

    ImageView icon;
    TextView nameText;
    TextView tagText;
    View lineView;

    public IconTxtLineView(Context context) {
        super(context);
    }


    @Override
    protected void initViews(Context context) {
        // Attaching the layout to this card first is what lets the lookups below find their views.
        LayoutInflater.from(context).inflate(R.layout.item_icon_txt_bg, this);
        nameText = findViewById(R.id.tv_name);
        icon = findViewById(R.id.iv_icon);
        lineView = findViewById(R.id.view_line);
        tagText = findViewById(R.id.tv_tag);
    }

}
