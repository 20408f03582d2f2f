/*
 * Binds local pictures into a grid of square cells. Each cell shows the thumbnail and the
 * picture's 1-based place in the selection list. Once the selection limit is reached, unpicked
 * cells are dimmed. The caller keeps the selection state: after changing it, it calls
 * updateSelection with the new count and list, which redraws every item. Clicks on the icon frame
 * and on the image are registered as child clicks for the caller's listener.
 */
package com.garneren.lib.feedback.pictureSelect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.base.util.ScreenUtils;
import com.garneren.lib.feedback.R;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.List;

public class LocalPictureAdapter extends BaseQuickAdapter<LocalPicture, BaseViewHolder> {
    private List<LocalPicture> list;
    private int maxCount = 0;
    private int selectedCount = 0;

    private int spanCount = 0;
    private int itemWidth;
    private int itemHeight;

    /**
     * Replaced in the constructor by the measured screen width.
     */
    private int screenWidth = 1080;

    @Override
    protected void convert(BaseViewHolder helper, LocalPicture item) {
        bindItem(helper, item);

    }

    public LocalPictureAdapter(Context context, int spanCount, List<LocalPicture> list, int maxCount, List<LocalPicture> mSelectimgs) {
        super(R.layout.item_local_picture, list);
        this.maxCount = maxCount;
        this.list = mSelectimgs;

        this.spanCount = spanCount;
        screenWidth = ScreenUtils.getScreenWidth(context);

        if (spanCount > 0) {
            // Cells are square and split the screen width evenly by integer division, so 1080
            // pixels over 4 columns gives 270 by 270. With a spanCount of 0 or less, bindItem
            // leaves the layout's own size in place.
            itemWidth = itemHeight = screenWidth / spanCount;
        }
    }

    protected void bindItem(BaseViewHolder viewHolder, LocalPicture data) {
        ImageLoader.getInstance().loadResized(data.path, (ImageView) viewHolder.getView(R.id.img_local), R.drawable.bg_default_image_color, 2);
        viewHolder.getView(R.id.tv_position).setSelected(data.isSelected());
        viewHolder.setText(R.id.tv_position, getPositionText(data));
        // Once the count reaches maxCount, picked cells stay opaque and the rest fade to 0.4
        // alpha.
        if (selectedCount >= maxCount) {
            if (data.isSelected()) {
                viewHolder.itemView.setAlpha(1);
            } else {
                viewHolder.itemView.setAlpha((float) 0.4);
            }
        } else {
            viewHolder.itemView.setAlpha(1);
        }
        viewHolder.addOnClickListener(R.id.fl_icon).addOnClickListener(R.id.img_local);

        if (spanCount > 0) {
            View itemView = viewHolder.getView(R.id.fl_picture);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            itemView.setLayoutParams(layoutParams);
        }
    }

    public void updateSelection(int count, List<LocalPicture> mSelectingimgs) {
        this.selectedCount = count;
        this.list = mSelectingimgs;
        this.notifyDataSetChanged();
    }

    private String getPositionText(LocalPicture data) {
        // A picture that is not in the selection list gets an empty label.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(data)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }
}
