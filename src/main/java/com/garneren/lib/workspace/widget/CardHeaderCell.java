/*
 * Binds a card header view from the cell's extras. After the base binding, the BaseCardCell
 * helpers fill the icon, description and title, then visibility is set. The more view shows only
 * for a non-empty "right" extra and the icon only for a non-empty "iconUrl". topPadding is hidden
 * when "topPaddingGone" is true.
 */
package com.garneren.lib.workspace.widget;

import android.text.TextUtils;
import android.view.View;

public class CardHeaderCell extends BaseCardCell<CardHeaderView> {
    public static final String ICON = "icon";
    public static final String DESC = "desc";
    public static final String TITLE = "title";
    public static final String SHOW_DIVIDER = "showDivider";
    public static final String RIGHT = "right";
    public static final String TOP_PADDING = "topPaddingGone";


    @Override
    public void bindView(CardHeaderView view) {
        super.bindView(view);
        setImageAndStyle(view, view.mIcon, ICON);
        setTextAndStyle(view, view.mDesc, DESC);
        setTextAndStyle(view, view.mTitle, TITLE);

        String right = getString(extras, RIGHT);
        if (TextUtils.isEmpty(right)) {
            view.mMore.setVisibility(View.GONE);
        } else {
            view.mMore.setVisibility(View.VISIBLE);
        }

        // Icon visibility is decided after setImageAndStyle, so this is the last visibility the
        // icon gets in this method.
        String strIconUrl = getString(extras,"iconUrl");
        if (TextUtils.isEmpty(strIconUrl)) {
            view.mIcon.setVisibility(View.GONE);
        } else {
            view.mIcon.setVisibility(View.VISIBLE);
        }

        // The key is named for hiding, so true means GONE and false shows the padding.
        boolean isTopPadding = getBoolean(extras,TOP_PADDING);
        if(isTopPadding){
            view.topPadding.setVisibility(View.GONE);
        }else{
            view.topPadding.setVisibility(View.VISIBLE);
        }
    }


}
