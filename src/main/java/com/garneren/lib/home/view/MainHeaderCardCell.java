/*
 * Binds MainHeaderBanarView for the home page. When NFC is enabled it shows the NFC shortcut row
 * and sets the red dot from redVisible. It also wires each shortcut to open a page, some of them
 * behind a login. Otherwise it shows the slider with the no-NFC images from banners, or a fixed
 * default image. bindHeader also stores the active header view and the view's context, which the
 * click handlers use.
 */
package com.garneren.lib.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garneren.business.user.LoginHelper;
import com.garneren.lib.base.LoginCallback;
import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.onecard.OneCardRouter;
import com.garneren.lib.router.homepage.HomepageRouter;
import com.garneren.lib.widget.banner.SliderLayout;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.nfc.NfcHelper;
import com.pingan.cs.widget.BannerBean;
import com.tmall.wireless.tangram.MVHelper;

import java.util.List;

import org.json.JSONObject;

public class MainHeaderCardCell extends BaseCardCell {

    /**
     * Public and set from outside; unlike BannerCardCell, this cell does not load banners from
     * storage, so an unset or empty list shows the default image.
     */
    public List<BannerBean> banners;
    private View mView;

    /**
     * Read only during bindHeader, so a change shows after the next bind.
     */
    public boolean redVisible ;
    private Context mContext;

    /**
     * Returns the view chosen at the last bind, either the NFC row or the slider; it is null
     * before the first bind.
     */
    public View getView() {
        return mView;
    }

    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
    }

    @Override
    public void parseStyle(JSONObject cellData) {
        super.parseStyle(cellData);
    }

    @Override
    public void bindView(View view) {
        MainHeaderBanarView headerNFCBanarView = (MainHeaderBanarView) view;
        bindHeader(headerNFCBanarView);
    }

    public void bindHeader(MainHeaderBanarView header){
        super.bindView(header);

        // Captured before the visibility changes below; getView makes the same NFC check as this
        // method, so it matches the view made visible.
        mView = header.getView();

        mContext = header.mContext;

        if (NfcHelper.getInstance().isNfcEnabled()) {
            if(redVisible){
                header.redView.setVisibility(View.VISIBLE);
            }else {
                header.redView.setVisibility(View.GONE);
            }

            header.nfcLayout.setVisibility(View.VISIBLE);
            header.slider.setVisibility(View.GONE);

            // Listeners are replaced on every bind. The handlers cast mContext to Activity, so the
            // header must be created with an Activity context, or the click throws
            // ClassCastException.
            header.investText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recharge page opens with fromType 2 from the onLoginSuccess callback;
                    // the balance shortcut below opens the same page with fromType 1 and no login
                    // step.
                    LoginHelper.getInstance().loginIfNeeded(mContext, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            OneCardRouter.openPage((Activity) mContext, "pacard://pacard/app/RechargeCommonCardPage?fromType=2");
                        }
                    });
                }
            });

            header.myBalanceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OneCardRouter.openPage((Activity) mContext, "pacard://pacard/app/RechargeCommonCardPage?fromType=1");
                }
            });

            header.myOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.getInstance().loginIfNeeded(mContext, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            OneCardRouter.openPage((Activity) mContext, "pacard://pacard/app/MyOrderListPage");
                        }
                    });
                }
            });

            header.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomepageRouter.openMoreServer(0);
                }
            });

        } else {
            header.nfcLayout.setVisibility(View.GONE);
            header.slider.setVisibility(View.VISIBLE);

            // Same slider setup as BannerCardCell but with picUrlNoNfc: two or more banners enable
            // cycling, the indicator and swiping.
            if(CollectionUtils.isNotEmpty(banners)){
                int size = banners.size();
                if (size > 1) {
                    header.slider.setAutoCycle(true);
                    header.slider.setIndicatorVisible(true);
                    header.slider.setEnableHandSlide(true);
                } else {
                    header.slider.setAutoCycle(false);
                    header.slider.setIndicatorVisible(false);
                    header.slider.setEnableHandSlide(false);
                }

                String[] picUrl = new String[size];
                for (int i = 0; i < size; i++) {
                    picUrl[i] = banners.get(i).picUrlNoNfc;
                }

                header.slider.setImageUrls(picUrl);
                header.slider.setOnItemClickListener(itemClickListener);
            } else {
                header.slider.setAutoCycle(false);
                header.slider.setIndicatorVisible(false);
                header.slider.setEnableHandSlide(false);
                header.slider.setImages(new int[]{R.drawable.bg_main_bannar_header});
            }

        }
    }


    private SliderLayout.OnItemClickListener itemClickListener = new SliderLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            // Bounds and null checks guard taps against a list replaced after binding; skipType 2
            // jumps with an empty title, and other values use the plain jump.
            if(banners!= null&&index>= 0 && index<banners.size()&&banners.get(index) != null){
                if(banners.get(index).skipType ==2){
                    JumpManager.jumpWithTitle(mContext,banners.get(index).skipUrl,"");
                }else {
                    JumpManager.jump(mContext,banners.get(index).skipUrl,true);
                }
            }
        }
    };
}
