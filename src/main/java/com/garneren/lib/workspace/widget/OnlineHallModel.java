/*
 * Binds an online hall card from the cell's extras: a background image under "img", a main title
 * under "title" and a subtitle under "desc". Each is applied with its style to the
 * OnlineHallView's views. The overridden validity, style-parsing and post-bind methods only defer
 * to the base cell.
 */
package com.garneren.lib.workspace.widget;

import org.json.JSONObject;

public class OnlineHallModel extends BaseCardCell<OnlineHallView> {
    public static final String IMG = "img"; // 网上大厅背景图片
    public static final String TITLE = "title"; //  网上大厅主标题
    public static final String DESC = "desc"; // 网上大厅副标题

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    @Override
    public void parseStyle(JSONObject json) {
        super.parseStyle(json);
    }

    @Override
    public void postBindView(OnlineHallView baseCardView) {
        super.postBindView(baseCardView);
    }

    public OnlineHallModel() {
    }


    @Override
    public void bindView(OnlineHallView baseCardView) {
        super.bindView(baseCardView);
        // 背景连接地址图
        setImageAndStyle(baseCardView, baseCardView.mBannerIv, IMG);
        // 标题
        setTextAndStyle(baseCardView,baseCardView.mPrimary,TITLE);
        // 副标题
        setTextAndStyle(baseCardView,baseCardView.mSecondaryTv,DESC);
    }
}
