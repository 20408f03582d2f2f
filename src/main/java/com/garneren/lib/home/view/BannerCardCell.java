/*
 * Binds a card cell's banner view: when the device lacks NFC support it shows the header's
 * alternate view alone; otherwise it fills the image slider from the banner list. If no list was
 * set, that list is loaded from the key-value store on the first bind. The slider's click listener
 * opens the tapped banner's target link, using the context captured by the latest bind.
 */
package com.garneren.lib.home.view;

import android.content.Context;
import android.view.View;

import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.home.R;
import com.garneren.lib.onecard.OneCardManager;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.widget.banner.SliderLayout;
import com.garneren.lib.workspace.widget.BaseCardCell;
import com.pingan.cs.util.JumpManager;
import com.pingan.cs.widget.BannerBean;
import com.tmall.wireless.tangram.MVHelper;

import java.util.List;

import org.json.JSONObject;

public class BannerCardCell extends BaseCardCell{
    private Context context;
    /**
     * Public so callers can supply banners before binding; once non-null, this class does not
     * reload it from storage.
     */
    public List<BannerBean> banners;


    @Override
    public void parseWith(JSONObject data, MVHelper serviceManager) {
        super.parseWith(data, serviceManager);
    }

    @Override
    public void parseStyle(JSONObject cellData) {
        super.parseStyle(cellData);
    }

    /**
     * The cast means this cell may only be bound to a BanarShowView; any other view type throws
     * ClassCastException.
     */
    @Override
    public void bindView(View view) {
        BanarShowView headerNFCBanarView = (BanarShowView) view;
        bindBanner(headerNFCBanarView);
    }

    public void bindBanner(BanarShowView header){
        super.bindView(header);

        context = header.context;

        // Without NFC support the slider is hidden and left unconfigured, and the early return
        // skips banner loading entirely.
        if (!OneCardManager.getInstance().isNfcSupported()) {
            header.setVisibility(View.VISIBLE);
            header.slider.setVisibility(View.GONE);
            header.view.setVisibility(View.VISIBLE);

            return;
        }

        if(banners == null){
            banners = KeyValueStore.getList("bannar_save", BannerBean.class);
        }

        if(CollectionUtils.isNotEmpty(banners)){
            header.slider.setVisibility(View.VISIBLE);
            header.view.setVisibility(View.GONE);

            int size = banners.size();
            // With two or more banners the slider cycles automatically, shows its indicator and
            // allows swiping; a single banner gets a static slider.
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
                picUrl[i] = banners.get(i).picUrl;
            }

            header.slider.setImageUrls(picUrl);
            header.slider.setOnItemClickListener(itemClickListener);
        } else {
            header.slider.setVisibility(View.GONE);
            header.view.setVisibility(View.VISIBLE);

            header.slider.setAutoCycle(false);
            header.slider.setIndicatorVisible(false);
            header.slider.setEnableHandSlide(false);
            header.slider.setImages(new int[]{R.drawable.bg_main_bannar_centers});
        }
    }


    private SliderLayout.OnItemClickListener itemClickListener = new SliderLayout.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            // The index is checked against the current list because the list can be replaced after
            // binding; skipType 2 opens the link with an empty title, and every other value uses
            // the plain jump.
            if(banners!= null&&index>= 0 && index<banners.size()&&banners.get(index) != null){
                if(banners.get(index).skipType ==2){
                    JumpManager.jumpWithTitle(context,banners.get(index).skipUrl,"");
                }else {
                    JumpManager.jump(context,banners.get(index).skipUrl,true);
                }
            }
        }
    };
}
