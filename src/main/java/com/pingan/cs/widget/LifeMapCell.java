/*
 * Map entry card: parseWith reads location, street, title and description among other keys, and
 * bindLifeMap shows the location or a placeholder with a gray or red location icon, plus a title
 * that names the street when one is given.
 */
package com.pingan.cs.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class LifeMapCell extends BaseCardCell {

    private String location = "";
    private String mTitle;
    private String mType;
    private String desc;
    private String iconUrl;
    private String street = "";
    private String onClick;

    @Override
    public void bindView(View view) {
        bindLifeMap((LifeMapView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        mType = data.optString("type");
        iconUrl = data.optString("iconUrl");
        street = data.optString("street");
        location = data.optString("location");
        mTitle = data.optString("title");
        desc = data.optString("desc");
        onClick = data.optString("onClick");
    }

    public void bindLifeMap(LifeMapView view) {
        super.bindView(view);

        // optString gives "" for a missing key, so no location shows the life_map_address string
        // with the gray icon, and any location shows itself with the red icon.
        if("".equals(location)){
            view.moreText.setText(view.getContext().getString(R.string.life_map_address));
            view.arrowIcon.setImageResource(R.drawable.ic_life_location_gray);
        }else{
            view.moreText.setText(location);
            view.arrowIcon.setImageResource(R.drawable.ic_life_location_red);
        }

        if(TextUtils.isEmpty(street)){
            view.cardTitle.setText(mTitle);
        }else{
            String content = "发现" + street + "周边";
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            int length = content.length();
            // The span skips the two-character prefix and suffix so only the street is colored:
            // street "AB" gives a 6-character string and a span from 2 to 4.
            style.setSpan(new ForegroundColorSpan(0xffe03a1f),2,length -2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.cardTitle.setText(style);
        }
        view.contentText.setText(desc);
    }
}
