/*
 * RecyclerView adapter built on BaseQuickAdapter that inflates item_anydoor_service for each
 * AnyDoorItem and shows only its icon. Taps on view_service are registered as child clicks, so
 * they go to the adapter's OnItemChildClickListener rather than the row click.
 */
package com.pingan.cs.widget.anydoor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.workspace.R;
import com.pingan.cs.widget.anydoor.model.AnyDoorItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<AnyDoorItem, BaseViewHolder> {

    private ArrayList<AnyDoorItem> items = new ArrayList<>();

    public ServiceAdapter(List<AnyDoorItem> data) {
        super(R.layout.item_anydoor_service, data);
        // Copies the given list into a private list; null or empty input leaves that copy empty.
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AnyDoorItem item) {
        helper.addOnClickListener(R.id.view_service);
        helper.setImageResource(R.id.iv_service,item.iconRes);
    }


}
