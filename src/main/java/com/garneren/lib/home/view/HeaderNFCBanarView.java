/*
 * Card that combines a SliderLayout carousel with a four-column grid of icon shortcuts. initViews
 * inflates view_nfc_banar and attaches NfcAdapter2 to the RecyclerView. The adapter reads the
 * card's titles, iconUrls and links lists and takes its item count from titles. setData stores
 * whether the second item shows a divider and rebinds every item. Tapping an item opens its link
 * through OneCardRouter when a link exists for that position.
 */
package com.garneren.lib.home.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.garneren.lib.onecard.OneCardRouter;
import com.garneren.lib.widget.banner.SliderLayout;
import com.garneren.lib.workspace.R;
import com.garneren.lib.workspace.widget.BaseCardView;
import com.pingan.cs.widget.BannerBean;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小卡片+放广告 的样式
 */

public class HeaderNFCBanarView extends BaseCardView {
    SliderLayout slider;
    LinearLayout nfcLayout;
    RoundedImageView image;
    TextView nfcText;
    View divider;
    RecyclerView recyclerView;
    NfcAdapter2 adapter;
    public List<BannerBean> banners;
    Context mContext;

    public HeaderNFCBanarView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns the carousel only, not the whole card.
     */
    public View getView() {
        return slider;
    }
    /**
     * The three lists run in parallel: position n uses titles[n], iconUrls[n] and links[n].
     * iconUrls must be at least as long as titles, because binding indexes it without a check,
     * while links is bounds-checked on tap.
     */
    List<String> titles=new ArrayList<>();
    List<String> iconUrls=new ArrayList<>();
    List<String> links=new ArrayList<>();
    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_nfc_banar, this);
        divider = findViewById(R.id.view1);
        image = findViewById(R.id.image);
        banners = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new NfcAdapter2();
        // Four columns, so six titles lay out as one row of four and one row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);
        slider = findViewById(R.id.slider);
        nfcLayout = findViewById(R.id.ll_nfc);
        nfcText = findViewById(R.id.tv_nfc);
    }
    boolean showDivider=false;
    /**
     * notifyDataSetChanged rebinds every item, so the divider rule is applied again.
     */
    public void setData(boolean show) {
        showDivider = show;
        adapter.notifyDataSetChanged();
    }
    class NfcAdapter2 extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            return new NfcViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_nfc, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final NfcViewHolder holder = (NfcViewHolder) viewHolder;
            holder.titleText.setText(titles.get(position));
            ImageUtils.doLoadImageUrl(holder.iconView, iconUrls.get(position));
            // A new listener is set on every bind, so a recycled holder never keeps an earlier
            // item's link.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with no matching link does nothing. The view's context must be an
                    // Activity for the cast.
                    if(links.size()>position){
                        OneCardRouter.openUrl((Activity) v.getContext(),links.get(position));
                    }
                }
            });
            // Only the second item (position 1) can show a divider, and only after setData(true).
            // Every other bind hides it, so a recycled holder loses a divider it showed before.
            if(position==1&&showDivider){
                holder.dividerView.setVisibility(View.VISIBLE);
            }else{
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The item count follows titles alone.
            return titles.size();
        }

        class NfcViewHolder extends RecyclerView.ViewHolder {

            public NfcViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleText = itemView.findViewById(R.id.tv_name);
                iconView = itemView.findViewById(R.id.iv_icon);
                dividerView = itemView.findViewById(R.id.view1);
            }

            /**
             * Declared again here, this field hides ViewHolder's own itemView; after the
             * constructor both refer to the same view.
             */
            View itemView;
            TextView titleText;
            ImageView iconView;
            View dividerView;
        }
    }
}
