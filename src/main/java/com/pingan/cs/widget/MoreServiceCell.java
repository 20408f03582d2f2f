/*
 * Card cell with no parsing of its own: binding casts the view to MoreServiceView and hands its
 * mMore text view to the inherited setTextAndStyle with the key "title".
 */
package com.pingan.cs.widget;

import android.view.View;

import com.garneren.lib.workspace.widget.BaseCardCell;

public class MoreServiceCell extends BaseCardCell {

    @Override
    public void bindView(View view) {
        bindMoreService((MoreServiceView) view);
    }

    public void bindMoreService(MoreServiceView moreServiceView) {
        super.bindView(moreServiceView);
        setTextAndStyle(moreServiceView, moreServiceView.mMore,"title");
    }

}
