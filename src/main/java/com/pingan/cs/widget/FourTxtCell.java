/*
 * Cell showing a price, a deal count and a signed change percent: parseWith reads them from the
 * nested "data" object, and bindFourTxt writes them into a FourTxtView, highlighting the percent
 * by its sign.
 */
package com.pingan.cs.widget;

import android.view.View;

import com.google.gson.Gson;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

public class FourTxtCell extends BaseCardCell {

    private String price;
    private String dealCount;
    private float changePercent;

    @Override
    public void bindView(View view) {
        bindFourTxt((FourTxtView) view);
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
        JSONObject jsonObject = data.optJSONObject("data");
        Gson gson = new Gson();
        if (jsonObject != null) {
            // getString throws on a missing key and Float.valueOf on a non-number; the catch only
            // logs, so fields read before the failure keep their new values and later ones stay as
            // they were.
            try {
                price = jsonObject.getString("price");
                dealCount = jsonObject.getString("dealCount");
                changePercent = Float.valueOf(jsonObject.getString("changePersent"));
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }

        }

    }

    public void bindFourTxt(FourTxtView view) {
        super.bindView(view);
        // Nothing is written unless both strings were read.
        if (price != null && dealCount != null) {
            view.setAveragePrice(price);
            view.setSaleAmount(dealCount);
            // Zero counts as positive: 2.5 shows "+2.5%" with true, -1.2 shows "-1.2%" with false,
            // and an unread percent of 0 shows "+0.0%".
            if (changePercent >= 0) {
                view.setTwoTextHighlight("+" + changePercent + "%", true);
            } else {
                view.setTwoTextHighlight(changePercent + "%", false);
            }
        }
    }

}
