/*
 * Card that inflates item_four_txt and fills three of its text views with an average price, a
 * colored second text and a sale amount. Each setter writes straight to its view, so it works only
 * after initViews has bound the fields.
 */
package com.pingan.cs.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;

/**
 * 类描述：多文字布局
 */
public class FourTxtView extends BaseCardView {
    TextView avgPriceText;
    TextView twoText;
    TextView saleAmountText;

    public FourTxtView(Context context) {
        super(context);
    }


    @Override
    protected void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_four_txt, this);
        avgPriceText = view.findViewById(R.id.tv_four);
        twoText = view.findViewById(R.id.tv_two);
        saleAmountText = view.findViewById(R.id.tv_five);
    }


    public void setAveragePrice(String text) {
        avgPriceText.setText(text);
    }


    /**
     * @param s    文字内容
     * @param flag true：红色文字；false：绿色文字
     */
    public void setTwoTextHighlight(String s, boolean flag) {
        twoText.setText(s);
        // The flag picks only the color; the text is set the same way in both cases, and each call
        // reads the color from resources.
        if (flag) {
            twoText.setTextColor(getResources().getColor(R.color.red_FF7878));
        } else {
            twoText.setTextColor(getResources().getColor(R.color.green_18C69F));
        }
    }


    public void setSaleAmount(String saleAmount) {
        saleAmountText.setText(saleAmount);
    }
}
