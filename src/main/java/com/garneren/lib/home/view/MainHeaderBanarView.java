/*
 * Home header card view that inflates a layout holding both an image slider and an NFC shortcut
 * row, and pads its top spacer by the status bar height. Through getView it reports which of the
 * two is active. Its package-visible fields are read directly by MainHeaderCardCell when binding.
 */
package com.garneren.lib.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.widget.banner.SliderLayout;
import com.garneren.lib.workspace.widget.BaseCardView;
import com.pingan.cs.nfc.NfcHelper;

public class MainHeaderBanarView extends BaseCardView{
    SliderLayout slider;
    LinearLayout nfcLayout;
    TextView myOrderText;
    TextView myBalanceText;
    TextView investText;
    TextView moreText;
    View heightView;

    View redView;

    Context mContext;

    boolean redVisible = false;

    public MainHeaderBanarView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initViews(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_main_header,this);
        slider = findViewById(com.garneren.lib.workspace.R.id.slider);
        nfcLayout = findViewById(com.garneren.lib.workspace.R.id.ll_nfc);
        myOrderText = findViewById(R.id.tv_myOrder);
        myBalanceText = findViewById(R.id.tv_myBalnce);
        investText = findViewById(R.id.tv_invest);
        moreText = findViewById(R.id.tv_more);
        heightView = findViewById(R.id.viewHeight);
        redView = findViewById(R.id.view_red);

        redView.setVisibility(View.GONE);

        int defaultValue = DensityUtils.dip2px(context,28);
        //获取status_bar_height资源的ID
        int statusBarHeight = 0;
        // Looks up the system status_bar_height dimension by name; when the lookup returns 0, a 28
        // dp default is used instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = defaultValue;
        }

        // The spacer's parent must be a LinearLayout for this cast. The status bar height is added
        // to the current height, so each run of initViews adds it again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) heightView.getLayoutParams();
        layoutParams.height = layoutParams.height + statusBarHeight;

        heightView.setLayoutParams(layoutParams);
    }


    public View getView(){
        // Uses the same NFC check as MainHeaderCardCell, so the returned view is the one that cell
        // makes visible.
        if(NfcHelper.getInstance().isNfcEnabled()){
            return nfcLayout;
        }else {
            return slider;
        }
    }
}
