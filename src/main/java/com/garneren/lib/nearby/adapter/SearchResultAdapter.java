/*
 * Shows PoiItem search results with a checkbox on the selected row and the first match of the
 * keyword in each title highlighted. setSearchResults replaces the list, keyword and selection
 * together. A row tap updates the selection, rebinds all rows and then tells the registered
 * ItemClickListener the position.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    private Context mContext;

    private String keyword = "";//初始化 所有关键词设置为黑色
    private List<PoiItem> poiItems;
    private int selectedPosition = -1;//选中position
    private ItemClickListener itemClickListener;

    public SearchResultAdapter(Context context, List<PoiItem> datas) {
        super(R.layout.emergency_item_address_seach, datas);
        this.mContext = context;
        this.poiItems = datas;
    }

    public void setSearchResults(List<PoiItem> datas, String keyword) {
        selectedPosition = 0;//刷新默认card显示
        this.keyword = keyword;
        this.poiItems = datas;
        setNewData(datas);
        disableLoadMoreIfNotFullPage();

        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindPoiItem(helper, item);
    }

    protected void bindPoiItem(BaseViewHolder helper, PoiItem poiItem) {
        // The row reads its item from poiItems by adapter position, ignoring the item passed in,
        // so poiItems must be the list the adapter shows.
        int position = helper.getAdapterPosition();
        poiItem = poiItems.get(position);//每次刷新都获取最新数据
        helper.itemView.setTag(position);//记录position
        if (position == selectedPosition) {
            helper.setChecked(R.id.checkBox, true);
        } else {
            helper.setChecked(R.id.checkBox, false);
        }

        String title = poiItem.getTitle();
        // An empty keyword shows the plain title.
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tv_title, title);
        } else {
            try {
                // Only the first match is wrapped in a green font tag and rendered through
                // Html.fromHtml; for example, 'City Park East' with the keyword 'Park' gives 'City
                // ' + highlighted 'Park' + ' East'.
                if (title != null && title.contains(keyword)) {
                    int keywordIndex = title.indexOf(keyword);
                    int keywordLength = keyword.length();

                    String start = title.substring(0, keywordIndex);
                    String end = title.substring(keywordIndex + keywordLength, title.length());

                    String highKeyword = "<font color=#19ad19>" + title.substring(keywordIndex, keywordIndex + keywordLength) + "</font>";
                    Spanned stringValue = Html.fromHtml(start + highKeyword + end);
                    helper.setText(R.id.tv_title, stringValue);
                } else {
                    helper.setText(R.id.tv_title, title);
                }
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.tv_title, title);
            }
        }

        // Unlike AddressInfoAdapter, this message always puts province, city and district in front
        // of the snippet.
        helper.setText(R.id.tv_message, poiItem.getProvinceName()
                + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set above holds the row's position at bind time.
                int tag = (int) v.getTag();
                // The selection is updated before the listener runs, so the listener sees the new
                // selection.
                setSelectedPosition(tag);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tag);
                }
            }
        });
    }
}
