/*
 * Binds nearby-search PoiItems to rows that show a title, a formatted distance and an address. A
 * call button appears only for rows whose phone passes isValidPhone. Tapping it opens a confirm
 * dialog that dials the first number, and the two other registered child views route their clicks
 * to the adapter's child click listener.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.utils.PhoneUtils;
import com.garneren.lib.widget.dialog2.CommonDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述:周边搜索adapter
 */

public class NearbyAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    private Context mContext;
    private DecimalFormat distanceFormat;

    public NearbyAdapter(Context context, List<PoiItem> list) {
        super(R.layout.nearby_item_search_nearby, list);
        this.mContext = context;
        distanceFormat = new DecimalFormat("0.0");
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        bindPoiItem(helper, item);
    }

    protected void bindPoiItem(BaseViewHolder helper, final PoiItem poiItem) {
        helper.addOnClickListener(R.id.nearby_rl_middle)
                .addOnClickListener(R.id.nearby_tv_near_loc);

        final String phone = poiItem.getTel();
        final String title = poiItem.getTitle();
        // Distances over 1000 m are shown in km with one decimal, so 1534 gives 1.5km; 1000 and
        // below stay in metres, as in 800m.
        final String distance = poiItem.getDistance() > 1000 ?
                distanceFormat.format((float) poiItem.getDistance() / 1000.f) + "km" : poiItem.getDistance() + "m";

        //填充数据
        helper.setText(R.id.nearby_tv_item_title, title)
                .setText(R.id.nearby_tv_item_distance, distance)
                .setText(R.id.nearby_tv_item_address, poiItem.getSnippet());

        // Rows are recycled, so the else branch clears the listener and hides the button and
        // divider to undo an earlier binding.
        if (isValidPhone(phone)) {
            helper.getView(R.id.nearby_tv_near_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isValidPhone(phone)) {
                        // Only the part before the first ';' is dialled, so 'A;B' dials 'A'.
                        showCallDialog(mContext, phone.split(";")[0]);
                    }
                }
            });
            helper.setVisible(R.id.nearby_tv_near_call, true);
            helper.setVisible(R.id.nearby_view_divider, true);
        } else {
            helper.getView(R.id.nearby_tv_near_call).setOnClickListener(null);
            helper.setVisible(R.id.nearby_tv_near_call, false);
            helper.setVisible(R.id.nearby_view_divider, false);
        }

    }

    /**
     * True when the phone is non-empty and at least 8 characters long after trimming; empty or
     * shorter strings hide the call button.
     */
    public boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.trim().length() >= 8;
    }

    /**
     * Confirm passes the number to PhoneUtils.call; cancel takes no further action here.
     */
    private void showCallDialog(final Context context, final String phone) {
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setCancelText("取消");
        commonDialog.setCancelTextColor(R.color.gray_333333);
        commonDialog.setConfirmText("呼叫");
        commonDialog.setConfirmTextColor(R.color.gray_333333);
        commonDialog.setContent(phone);
        commonDialog.setConfirmCancelListener(new CommonDialog.OnConfirmCancelListener() {
            @Override
            public void onSelected() {
                PhoneUtils.call(context, phone);
            }

            @Override
            public void onCancel() {
            }
        });
        commonDialog.show();
    }
}
