/*
 * ListAdapter for a grid of AnyDoorItem icons that uses the same item_anydoor_service layout as
 * ServiceAdapter, with items taken from getItem in BaseListAdapter. getView follows the
 * view-holder pattern: a fresh row is inflated and its ImageView cached in the view tag, while a
 * recycled row takes the cached holder back from its tag.
 */
package com.pingan.cs.widget.anydoor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.base.BaseListAdapter;
import com.garneren.lib.workspace.R;
import com.pingan.cs.widget.anydoor.model.AnyDoorItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceGridAdapter extends BaseListAdapter<AnyDoorItem> {

    private ArrayList<AnyDoorItem> items = new ArrayList<>();

    public ServiceGridAdapter(Context context, List<AnyDoorItem> mResList) {
        super(context, mResList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        AnyDoorItem res = getItem(position);
        if (convertView == null) {
            // With a null parent, the inflater ignores the layout's root layout_width and
            // layout_height parameters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_anydoor_service, null);
            holder = new ServiceViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_service);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so a reused view always shows the icon for the
        // current position.
        holder.icon.setImageResource(res.iconRes);

        return convertView;
    }

    private static class ServiceViewHolder {
        public ImageView icon;

    }

}
