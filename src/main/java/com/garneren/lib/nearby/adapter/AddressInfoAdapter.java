/*
 * Lists PoiItem addresses and shows a check image on the row at selectedPosition; changing the
 * selection rebinds every row.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;

import java.util.List;

public class AddressInfoAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    private Context mContext;
    private List<PoiItem> poiItems;
    /**
     * -1 means no row is selected until updatePoiItems or setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public AddressInfoAdapter(Context context, List<PoiItem> datas) {
        super(R.layout.emergency_item_address_info, datas);
        this.mContext = context;
        this.poiItems = datas;
    }

    public void updatePoiItems(List<PoiItem> datas) {
        this.poiItems = datas;
        // New data always selects the first row.
        selectedPosition = 0;
        setNewData(datas);
        disableLoadMoreIfNotFullPage();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindPoiItem(helper, item);
    }

    protected void bindPoiItem(BaseViewHolder helper, PoiItem poiItem) {
        // Storing the adapter position on the row lets click handlers find which item was tapped.
        helper.itemView.setTag(helper.getAdapterPosition());//记录position
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setImageResource(R.id.checkBox, R.drawable.emergency_check_box_checked_green);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.transparent_drawable);
        }
        helper.setText(R.id.tv_title, poiItem.getTitle());
        String text;
        // If the snippet already names the province, it is shown as is. Otherwise province, city
        // and district are put in front of it, so 'No. 5 Road' becomes province + city + district
        // + 'No. 5 Road'.
        if (!TextUtils.isEmpty(poiItem.getSnippet()) && poiItem.getSnippet().contains(poiItem.getProvinceName())) {
            text = poiItem.getSnippet();
        } else {
            text = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
        }
        helper.setText(R.id.tv_message, text);

        // Clicks on this child view go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.linearLayout2);
    }
}
