package com.garneren.lib.workspace.widget;

import android.content.Context;

/**
 * The card header of CardHeaderCell: the same views as CardHeaderView_mine.
 */
public class CardHeaderView extends CardHeaderView_mine {

    public CardHeaderView(Context context) {
        super(context);
    }
}
