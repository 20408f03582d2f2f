/*
 * Binds a mixed search-result list in which each row's item view type, taken from the item's
 * MultiItemEntity type, selects both a layout registered in the constructor and a case in
 * bindItem. The item's runtime class picks the outer branch (news, service, header, service link,
 * more-title or department), and the view type picks the inner case, so an item whose class and
 * type do not pair up is left unbound. Titles pass through highlightKeywords, which colors the
 * first match of the keyword set through setKeywords. Service rows get click handlers that route
 * to a web page with the row's link.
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.router.Router;
import com.garneren.lib.search.R;
import com.garneren.lib.search.bean.SearchHeaderItem;
import com.garneren.lib.search.bean.SearchServiceDepartment;
import com.garneren.lib.search.bean.SearchServiceLink;
import com.garneren.lib.search.bean.SearchTitleItem;
import com.garneren.lib.search.db2.MainSearchServiceItem;
import com.garneren.lib.base.util.DensityUtils;
import com.pingan.cs.resp.InteractionNewsBean;
import com.pingan.cs.util.DateUtils;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页带有关键字搜索的通用适配器
 */
public class SearchResultAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * Search term that gets highlighted; it is read only while binding, so after a change the list
     * must be rebound for visible rows to show it.
     */
    private String keywords = "";

    /**
     * Types 1 and 4 share the plain-text news layout, and types 7 and 11 share the service row
     * layout, but each type is still bound differently in bindItem.
     */
    public SearchResultAdapter(List<T> data) {
        super(data);
        //互动新闻
        addItemType(1, R.layout.item_news_type_normal);//纯文本类型
        addItemType(2, R.layout.item_news_type_02);//3图类型
        addItemType(3, R.layout.item_news_type_03);//单图类型
        // Type 4 reuses the plain-text layout but is bound by the default news case, which hides
        // the tag instead of showing it.
        addItemType(4, R.layout.item_news_type_normal);
        addItemType(5, R.layout.item_news_type_01);
        addItemType(6, R.layout.item_affair_title_type);//标题
        addItemType(7, R.layout.item_main_page_search);//正常业务类型
        // Divider rows have no case in bindItem, so they show the layout as inflated.
        addItemType(8, R.layout.item_main_search_divider);
        addItemType(9, R.layout.item_affair_matter_type);
        // Type 10 is bound only when the item is a SearchTitleItem.
        addItemType(10, R.layout.item_affair_more_type);//点击更多事项
        addItemType(11, R.layout.item_main_page_search);

    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // bindItem is protected, so a subclass may override the binding and keep these layout
        // registrations.
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, T item) {
        if (item instanceof InteractionNewsBean) {
            int itemViewType = holder.getItemViewType();
            InteractionNewsBean newsItem = (InteractionNewsBean) item;
            // Source line is the unit, then two spaces, then the formatted time; if one field is
            // empty only the other part appears, and if both are empty the line is blank.
            String publish = TextUtils.isEmpty(newsItem.publishUnit) ? "" : newsItem.publishUnit + "  ";
            publish += TextUtils.isEmpty(newsItem.infoTime) ? "" : DateUtils.formatTime(newsItem.infoTime);
            // Title is highlighted for every news type before the fields that differ by layout.
            holder.setText(R.id.tv_title, highlightKeywords(newsItem.title));
            switch (itemViewType) {
                case 1:
                    //class1 纯文本类型
                    holder.setVisible(R.id.rtv_tag, true).setText(R.id.tv_publish, publish);
                    break;
                case 5:
                    //class5 一张图类型，标题+资料来源+图片
                    holder.setText(R.id.tv_publish, publish);
                    // titlePicture is a comma-separated list, and only its first entry is loaded;
                    // a null field skips loading.
                    String[] split1 = splitPictures(newsItem.titlePicture);
                    if (split1 != null && split1.length > 0) {
                        ImageLoader.getInstance().loadWithSize(split1[0], (ImageView) holder.getView(R.id.iv_icon), 2);
                    }
                    break;
                case 2:
                    //class2 三图类型
                    holder.setText(R.id.tv_publish, publish);
                    String[] split = splitPictures(newsItem.titlePicture);
                    if (split != null) {
                        // Entries go into the three slots by index, and entries past the third are
                        // ignored. With fewer than three, the unused image views keep whatever
                        // they showed before.
                        for (int i = 0; i < split.length; i++) {
                            if (i == 0) {
                                ImageLoader.getInstance().loadWithSize(split[i], (ImageView) holder.getView(R.id.iv_01), 2);
                            } else if (i == 1) {
                                ImageLoader.getInstance().loadWithSize(split[i], (ImageView) holder.getView(R.id.iv_02), 2);
                            } else if (i == 2) {
                                ImageLoader.getInstance().loadWithSize(split[i], (ImageView) holder.getView(R.id.iv_03), 2);
                            }
                        }
                    }
                    break;
                case 3:
                    //class3 单图
                    holder.setText(R.id.tv_publish, publish);
                    split = splitPictures(newsItem.titlePicture);
                    if (split != null && split.length > 0) {
                        ImageLoader.getInstance().loadWithSize(split[0], (ImageView) holder.getView(R.id.iv_icon), 2);
                    }
                    break;
                default:
                    // Any other news type, including 4, hides the tag with GONE so it takes no
                    // space.
                    holder.setGone(R.id.rtv_tag, false).setText(R.id.tv_publish, publish);
                    break;
            }
        } else if (item instanceof MainSearchServiceItem) {
            MainSearchServiceItem serviceItem = (MainSearchServiceItem) item;
            switch (holder.getItemViewType()) {
                case 7:
                    holder.setText(R.id.tv_title, highlightKeywords(serviceItem.serviceName));
                    // The condition tests an empty literal and so is false: the department name is
                    // hidden, and the height below resolves to 50 dp.
                    holder.setGone(R.id.tv_department_name, !TextUtils.isEmpty(""));
                    holder.itemView.getLayoutParams().height = DensityUtils.dp2px(!TextUtils.isEmpty("") ? 70 : 50);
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


                    // Both listeners are set on every bind and capture this bind's item, so a
                    // recycled row opens the link of the item it now shows, with the service name
                    // as page title.
                    nexAffairBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map extras = new HashMap();
                            extras.put("url", serviceItem.orderLink);
                            extras.put("static_title_content", serviceItem.serviceName);
                            Router.navigateWithSerializables("/hybrid_browser/webView/simple", extras);

                        }
                    });
                    approveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map extras = new HashMap();
                            extras.put("url", serviceItem.queryLink);
                            extras.put("static_title_content", serviceItem.serviceName);
                            Router.navigateWithSerializables("/hybrid_browser/webView/simple", extras);
                        }
                    });

                    // TextUtils.isEmpty is true for both null and empty, so a service with no
                    // order or query link hides that button.
                    boolean order = TextUtils.isEmpty(serviceItem.orderLink);
                    boolean query = TextUtils.isEmpty(serviceItem.queryLink);
                    nexAffairBtn.setVisibility(order ? View.GONE : View.VISIBLE);
                    approveBtn.setVisibility(query ? View.GONE : View.VISIBLE);
                    break;
            }
        } else if (item instanceof SearchHeaderItem) {
            SearchHeaderItem headerItem = (SearchHeaderItem) item;
            switch (holder.getItemViewType()) {
                case 6:
                    holder.setText(R.id.tv_affair_title, headerItem.title);
                    break;
            }

        } else if (item instanceof SearchServiceLink) {
            SearchServiceLink serviceLink = (SearchServiceLink) item;
            switch (holder.getItemViewType()) {
                case 9:
                    // Service links always hide the online badge and show the handling unit as
                    // plain text.
                    holder.setText(R.id.tv_matter_name, highlightKeywords(serviceLink.title));
                    holder.setGone(R.id.rtv_is_can_done_online, false);
                    holder.setText(R.id.tv_matter_department, serviceLink.handlingUnit);
                    break;

            }
        } else if (item instanceof SearchTitleItem) {
            SearchTitleItem titleItem = (SearchTitleItem) item;
            switch (holder.getItemViewType()) {
                case 10:
                    holder.setText(R.id.tv_affair_more, titleItem.title);
            }
        } else if (item instanceof SearchServiceDepartment) {
            SearchServiceDepartment department = (SearchServiceDepartment) item;
            switch (holder.getItemViewType()) {
                case 11:
                    // Department rows reuse the service row layout, with the unit name highlighted
                    // as title, a fixed 50 dp height, a bundled icon and both action buttons
                    // hidden.
                    holder.setText(R.id.tv_title, highlightKeywords(department.handlingUnit));
                    holder.setGone(R.id.tv_department_name, false);
                    holder.itemView.getLayoutParams().height = DensityUtils.dp2px(50);
                    //handle icon
                    ImageView imageView = holder.getView(R.id.iv_left);
                    ImageLoader.getInstance().loadResource(R.mipmap.ic_gorvement_seletor, imageView);
                    View nexAffairBtn = holder.getView(R.id.tv_action_02);
                    View approveBtn = holder.getView(R.id.tv_action_01);
                    nexAffairBtn.setVisibility(View.GONE);
                    approveBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Colors only the first occurrence of keywords; for "tax refund tax" and keyword "tax" the
     * span covers indices 0 to 3, and the second "tax" stays plain. A null or empty str gives an
     * empty string, so the view is cleared rather than keeping recycled text.
     */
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

    /**
     * Splits on commas, so "a.jpg,b.jpg" gives two entries; null input returns null, which every
     * caller checks before indexing.
     */
    private String[] splitPictures(String pictures) {
        if (pictures != null)
            return pictures.split(",");
        return null;
    }

}
