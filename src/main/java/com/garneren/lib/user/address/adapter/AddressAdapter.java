/*
 * Binds AddressItem rows for the picker screen, showing name, full address and phone. It shows a
 * label on the default address and a check mark on the address the request already names. The
 * AddressJsJson given to the constructor decides which id counts as chosen: requestId for type "0"
 * and sendId for type "1".
 */
package com.garneren.lib.user.address.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.user.R;
import com.garneren.lib.user.address.param.AddressItem;
import com.garneren.lib.user.bean.AddressJsJson;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter {
    AddressJsJson addressJs;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The adapter is untyped, so every element must be an AddressItem or this cast fails.
        bindAddressItem(baseViewHolder, (AddressItem)o);
    }

    public AddressAdapter(List<AddressItem> data, AddressJsJson addressJs) {
        super(R.layout.user_item_address_h5,data);
        this.addressJs = addressJs;
    }


    protected void bindAddressItem( BaseViewHolder holder, AddressItem item) {
        holder.setText(R.id.tv_name, item.addressName)
            .setText(R.id.tv_address,item.provinceName + item.cityName + item.countyName+item.detailAddress)
            .setText(R.id.tv_phone, item.addressMobile);
        if ("1".equals(item.isDefault)) {
            holder.getView(R.id.tv_default).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_default).setVisibility(View.GONE);
        }
        // Mark the address currently chosen for this request type
        if(addressJs.getType().equals("0")){
            if(item.id.equals(addressJs.getRequestId())){
                holder.getView(R.id.iv_default_address).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.iv_default_address).setVisibility(View.GONE);
            }
        }else if(addressJs.getType().equals("1")){
            if(item.id.equals(addressJs.getSendId())){
                holder.getView(R.id.iv_default_address).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.iv_default_address).setVisibility(View.GONE);
            }
        }


        // The position comes from searching the data list. Example: in a three-item list, the item
        // at index 2 hides its divider.
        int indexOf = getData().indexOf(item);

        // No divider below the last item
        holder.setVisible(R.id.v_divider,indexOf!=getData().size()-1);
    }

}
