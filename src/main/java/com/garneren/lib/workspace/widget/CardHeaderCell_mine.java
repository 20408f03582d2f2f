/*
 * Applies to CardHeaderView_mine the same binding CardHeaderCell uses. After the base binding it
 * fills icon, description and title, then sets visibility. The more view depends on "right", the
 * icon on "iconUrl", and the top padding on "topPaddingGone".
 */
package com.garneren.lib.workspace.widget;

import android.text.TextUtils;
import android.view.View;

public class CardHeaderCell_mine extends BaseCardCell<CardHeaderView_mine> {
  public static final String ICON = "icon";
  public static final String DESC = "desc";
  public static final String TITLE = "title";
  public static final String SHOW_DIVIDER = "showDivider";
  public static final String RIGHT = "right";
  public static final String TOP_PADDING = "topPaddingGone";


  @Override
  public void bindView(CardHeaderView_mine view) {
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

    // Set after setImageAndStyle, so an empty "iconUrl" hides the icon even when an icon extra was
    // bound.
    String strIconUrl = getString(extras, "iconUrl");
    if (TextUtils.isEmpty(strIconUrl)) {
      view.mIcon.setVisibility(View.GONE);
    } else {
      view.mIcon.setVisibility(View.VISIBLE);
    }

    // true hides topPadding; false keeps it visible.
    boolean isTopPadding = getBoolean(extras, TOP_PADDING);
    if (isTopPadding) {
      view.topPadding.setVisibility(View.GONE);
    } else {
      view.topPadding.setVisibility(View.VISIBLE);
    }
  }


}
