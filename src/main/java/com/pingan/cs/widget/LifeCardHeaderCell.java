/*
 * Header row for a life card: parseWith reads title, desc, icon URL, line and arrow flags and two
 * padding numbers, and bindLifeCardHeader turns them into texts and visibility on a
 * LifeCardHeaderView. The three lines, the intro text, the header icon and the more text are each
 * set shown or hidden on every bind, so a rebound view keeps nothing from earlier data.
 */
package com.pingan.cs.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class LifeCardHeaderCell extends BaseCardCell {

    private String mTitle;
    private String desc;
    private boolean showLine;
    private String iconUrl;
    private boolean showArrow;
    private int paddingTop;
    private int paddingLeft;

    @Override
    public void bindView(View view) {
        bindLifeCardHeader((LifeCardHeaderView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mTitle = data.optString("title");
        desc = data.optString("desc");
        showLine = data.optBoolean("isShowLine");
        iconUrl = data.optString("iconUrl");
        showArrow = data.optBoolean("isShowArrow");
        paddingTop = data.optInt("paddingTop");
        paddingLeft = data.optInt("paddingLeft");
    }

    public void bindLifeCardHeader(LifeCardHeaderView view) {
        super.bindView(view);
        if(paddingTop > 0){
            // paddingTop only decides whether this fixed padding of 5dp right and 10dp bottom is
            // applied; with 0 or less the padding is left as it was.
            view.contentLayout.setPadding(0,0,DensityUtils.dp2px(5),DensityUtils.dp2px(10));
        }
        if (showLine) {
            view.matchLineView.setVisibility(View.VISIBLE);
            view.bottomLine.setVisibility(View.VISIBLE);
            view.topLine.setVisibility(View.VISIBLE);
        }else{
            view.matchLineView.setVisibility(View.GONE);
            view.bottomLine.setVisibility(View.GONE);
            view.topLine.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(desc)){
            view.introText.setVisibility(View.GONE);
        }else{
            view.introText.setVisibility(View.VISIBLE);
        }

        view.introText.setText(desc);

        if(TextUtils.isEmpty(iconUrl)){
            view.headerIcon.setVisibility(View.GONE);
        }else {
            view.headerIcon.setVisibility(View.VISIBLE);
            ImageUtils.doLoadImageUrl(view.headerIcon, iconUrl);
        }

        if(showArrow){
            view.moreText.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the more text's space in the layout, unlike GONE used for the other
            // parts.
            view.moreText.setVisibility(View.INVISIBLE);
        }
        
        view.titleText.setText(mTitle);

        if(paddingLeft > 0){
            // The line becomes 1 px high and parent-wide with paddingLeft dp as its left margin;
            // these params replace whatever the line had.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            params.leftMargin = DensityUtils.dp2px(paddingLeft);
            view.matchLineView.setLayoutParams(params);
        }
    }
}
