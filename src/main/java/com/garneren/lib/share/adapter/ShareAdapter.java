/*
 * RecyclerView adapter that renders share platforms as icon-and-label cells and reports taps
 * together with the platform id. The framework calls onCreateViewHolder and onBindViewHolder,
 * which delegate to createItemHolder and bindItem. Each bind reads optional styling from the
 * ShareManager singleton. Type 1 adds per-position left and right margins to every cell.
 */
package com.garneren.lib.share.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.share.R;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.ShareTheme;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {
    private List<ShareTheme.PlatformItem> items;
    private ItemClickListener itemClickListener;
    /**
     * Layout mode. Only the value 1 is acted on, in bindItem, where it enables the per-position
     * margins.
     */
    private int type;

    public ShareAdapter( int type,List<ShareTheme.PlatformItem> items) {
        this.type = type;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ShareItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share, parent, false);

        return new ShareItemHolder(v);
    }

    public void bindItem(ShareItemHolder holder, int position) {
        // This uses the holder's adapter position rather than the position argument. The click
        // handler captures the value, so a tap reports the position the item had when it was
        // bound.
        final int adapterPosition = holder.getAdapterPosition();
        final ShareTheme.PlatformItem item = items.get(adapterPosition);
        holder.iconView.setImageResource(item.getIconResId());
        holder.nameView.setText(item.getText());
        // An item whose label contains the localized "more" string gets a background, and all
        // others clear it with 0. Clearing matters because holders are recycled and would
        // otherwise keep a stale background.
        String more = holder.iconView.getContext().getString(R.string.share_dialog_more);
        if (item.getText().contains(more))
            holder.iconView.setBackgroundResource(R.drawable.bg_share_platform) ;
        else
            holder.iconView.setBackgroundResource(0);

        // Styling is optional. Only colour strings starting with '#' are passed to
        // Color.parseColor, and a size of 0 leaves the layout's default text size.
        ShareTheme itemStyle = ShareManager.getInstance().getItemStyle();
        if (itemStyle != null){
            String titleTextColor = itemStyle.getTitleTextColor();
            if (titleTextColor != null && titleTextColor.startsWith("#")) {
                holder.nameView.setTextColor(Color.parseColor(titleTextColor));
            }
            int titleTextSize = itemStyle.getTitleTextSize();
            if (titleTextSize != 0) {
                holder.nameView.setTextSize(titleTextSize);
            }
        }

        // First item: 15dp left. Last item: 28dp left and 15dp right. Others: 28dp left. For
        // example, four items give left margins of 15, 28, 28 and 28, with the last also getting
        // 15 right. A single item matches the first branch only, so it gets no right margin.
        if (type == 1)
        {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adapterPosition == 0) {
                params.setMargins(DensityUtils.dp2px(15.0F), 0, 0, 0);
                holder.itemView.setLayoutParams(params);
            } else if (adapterPosition == items.size() -1) {
                params.setMargins(DensityUtils.dp2px(28.0F), 0, DensityUtils.dp2px(15.0F), 0);
                holder.itemView.setLayoutParams(params);
            } else {
                params.setMargins(DensityUtils.dp2px(28.0F), 0, DensityUtils.dp2px(0.0F), 0);
                holder.itemView.setLayoutParams(params);
            }
        }


        // A fresh listener is attached on every bind. If itemClickListener is null, taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    //分享平台
                    itemClickListener.onItemClick(view, adapterPosition, item.getPlatform());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int platform);
    }

    /**
     * Looks up the icon and label views once per inflated item_share layout, so bindItem does not
     * repeat findViewById.
     */
    class ShareItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        ShareItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.share_gr_item_image);
            nameView = itemView.findViewById(R.id.share_gr_item_name);
        }
    }

    /**
     * 必须实现此方法，否则界面上不显示ItemView
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemHolder) holder,position);
    }

    /**
     * 必须实现此方法，否则界面上不显示ItemView
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

}
