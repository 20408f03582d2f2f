/*
 * Binds AddressItem rows for the address management list: name, full address, phone, and a chosen
 * or unchosen icon set by the default flag. It also registers the row's edit, delete and default
 * controls as child clicks, so the hosting screen's child-click listener receives them.
 */
package com.garneren.lib.user.address.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.param.AddressItem;

import java.util.List;

public class MyAddressAdapter extends BaseQuickAdapter<Object,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindMyAddressItem(baseViewHolder, (AddressItem)o);
    }

    /**
     * The list is untyped, and convert casts each element to AddressItem, so only AddressItem
     * elements may be added.
     */
    public MyAddressAdapter(List data) {
        super(R.layout.user_item_my_address,data);
    }

    protected void bindMyAddressItem(BaseViewHolder holder, AddressItem item) {
        // A null or empty city or county name is rewritten to "" on the item itself, so the joined
        // address never shows "null" for them; the change stays on the shared item.
        if (TextUtils.isEmpty(item.cityName)) {
            item.cityName = "";
        }
        if (TextUtils.isEmpty(item.countyName)) {
            item.countyName = "";
        }

        holder.setText(R.id.tv_name, item.addressName)
            .setText(R.id.tv_address, item.provinceName + item.cityName + item.countyName + item.detailAddress)
            .setText(R.id.tv_phone, item.addressMobile);


        if ("1".equals(item.isDefault)) {
            holder.setImageResource(R.id.iv_default_address, R.drawable.user_choosed);
        } else {
            holder.setImageResource(R.id.iv_default_address, R.drawable.user_no_choose);
        }

        // These ids are what the host's child-click handler must tell apart, and they are
        // registered again on every bind.
        holder.addOnClickListener(R.id.tv_edit_address)
            .addOnClickListener(R.id.tv_delete_address)
            .addOnClickListener(R.id.ll_default_address)
            .addOnClickListener(R.id.tv_set_default_address);
    }

}
