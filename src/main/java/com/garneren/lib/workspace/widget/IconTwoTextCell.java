/*
 * Binds card data to an IconTwoTextView: an optional icon, a title, a subtitle and a right
 * divider, each read from the cell's extras by the keys below. The icon view is shown only when
 * its extra holds text. A true value under the "isGone" key hides the divider.
 */
package com.garneren.lib.workspace.widget;

import android.text.TextUtils;
import android.view.View;

public class IconTwoTextCell extends BaseCardCell<IconTwoTextView> {
    public static final String ICON = "icon"; // 图片
    public static final String TITLE = "title"; // 标题
    public static final String DESC = "desc"; // 副标题
    public static final String RIGHT = "isGone"; // 右边分割线

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public void postBindView(IconTwoTextView baseCardView) {
        super.postBindView(baseCardView);
    }

    public IconTwoTextCell() {
    }

    @Override
    public void bindView(IconTwoTextView baseCardView) {
        super.bindView(baseCardView);

        // TextUtils.isEmpty is true for both null and "", so a missing icon entry hides the view
        // instead of loading an image.
        if (TextUtils.isEmpty(getString(extras, ICON))) {
            baseCardView.icon.setVisibility(View.GONE);
        } else {
            baseCardView.icon.setVisibility(View.VISIBLE);
            setImageAndStyle(baseCardView, baseCardView.icon, ICON);
        }
        // 标题
        setTextAndStyle(baseCardView, baseCardView.mTitle, TITLE);
        // 副标题
        setTextAndStyle(baseCardView, baseCardView.mIntro, DESC);
        // 判断右边是否显示分开线
        if (getBoolean(extras, RIGHT)) {
            baseCardView.rightDivider.setVisibility(View.GONE);
        } else {
            baseCardView.rightDivider.setVisibility(View.VISIBLE);
        }
    }
}
