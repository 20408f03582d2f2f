/*
 * Binds a search list of MainSearchServiceItem rows whose item type selects the layout: 1 is a
 * section title, 7 a service row, 2 a more-row and 1001 a divider line. Every text row shows
 * serviceName highlighted by the keyword set through setKeywords. On service rows, tapping the
 * order or query button opens that link in a hybrid web page. All rows share one item class, so
 * the view type alone picks the binding.
 */
package com.garneren.lib.search.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.search.R;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.base.util.DensityUtils;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.util.List;

/**
 * 搜索服务事项列表 adapter
 */
public class ServiceSearchAdapter extends BaseMultiItemQuickAdapter<MainSearchServiceItem, BaseViewHolder> {

    /**
     * Read only while binding, so the list must be rebound for a new keyword to show.
     */
    private String keywords = "";

    public ServiceSearchAdapter(List<MainSearchServiceItem> data) {
        super(data);
        // Title and more-rows use the same item class and take their label from serviceName.
        addItemType(1, R.layout.item_affair_title_type);
        addItemType(7, R.layout.item_main_page_search);
        addItemType(2, R.layout.item_affair_more_type);
        addItemType(1001, R.layout.item_search_line);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainSearchServiceItem item) {
        bindServiceItem(helper, item);
    }

    protected void bindServiceItem(BaseViewHolder holder, final MainSearchServiceItem serviceItem) {
        switch (holder.getItemViewType()) {
            case 1:
                if (serviceItem != null) {
                    holder.setText(R.id.tv_affair_title, highlightKeywords(serviceItem.serviceName));
                }
                break;
            case 7:
                // Only the row at adapter position 1 shows the top spacer; every other position
                // hides it, which also clears the spacer on recycled views.
                int position = holder.getPosition();
                if (position == 1) {
                    holder.getView(R.id.view_top).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.view_top).setVisibility(View.GONE);
                }
                if (serviceItem != null) {
                    holder.setText(R.id.tv_title, highlightKeywords(serviceItem.serviceName));
                    // The empty literal makes this hide the department name, and the height below
                    // resolves to 50 dp; source is still written into the hidden view.
                    holder.setGone(R.id.tv_department_name, !TextUtils.isEmpty(""));
                    holder.itemView.getLayoutParams().height = DensityUtils.dp2px(TextUtils.isEmpty("") ? 50 : 70);
                    holder.setText(R.id.tv_department_name, serviceItem.source);
                    //handle icon
                    ImageView imageView = holder.getView(R.id.iv_left);
                    // Type 1 services show a bundled drawable, and any other type loads serviceImg
                    // from its URL.
                    if (serviceItem.type == 1) {
                        ImageLoader.getInstance().loadResource(R.drawable.ic_gorvement_seletors, imageView);
                    } else {
                        ImageUtils.doLoadImageUrl(imageView, serviceItem.serviceImg);
                    }
                    View nexAffairBtn = holder.getView(R.id.tv_action_02);
                    View approveBtn = holder.getView(R.id.tv_action_01);


                    // Listeners are replaced on every bind and capture the final serviceItem, so a
                    // recycled row opens its current item's link. Both take the context from the
                    // order button, which belongs to the same row.
                    nexAffairBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PascHybrid.getInstance().start(nexAffairBtn.getContext(), new WebStrategy()
                                    .setUrl(serviceItem.orderLink)
                                    .setTitle(serviceItem.serviceName));
                        }
                    });
                    approveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PascHybrid.getInstance().start(nexAffairBtn.getContext(), new WebStrategy()
                                    .setUrl(serviceItem.queryLink)
                                    .setTitle(serviceItem.serviceName));

                        }
                    });

                    // A null or empty link hides its button, so a row may show neither, one or
                    // both actions.
                    boolean order = TextUtils.isEmpty(serviceItem.orderLink);
                    boolean query = TextUtils.isEmpty(serviceItem.queryLink);
                    nexAffairBtn.setVisibility(order ? View.GONE : View.VISIBLE);
                    approveBtn.setVisibility(query ? View.GONE : View.VISIBLE);
                }
                break;
            case 2:
                if (serviceItem != null) {
                    holder.setText(R.id.tv_affair_more, highlightKeywords(serviceItem.serviceName));
                }
                break;
            case 1001:
                // The divider color is applied on every bind and overrides the layout's own
                // background.
                View view = holder.getView(R.id.view_under_line);
                view.setBackgroundColor(Color.parseColor("#e8e8e8"));
                break;
        }
    }

    private SpannableString highlightKeywords(String str) {
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(str);
        int index = str.indexOf(keywords);
        if (index >= 0) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#D43921"));
            spannableString.setSpan(fcs, index, index + keywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
