package com.garneren.business.push.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.garneren.business.push.R;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages of one type. Each row is a SwipeLayout: the content (ll_container) slides aside to
 * show the delete button (ll_right); both reach the activity's item-child listener. Unread messages
 * show a dot.
 */
public class MessageListItemAdapter extends BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder> {

    private final Set<SwipeLayout> swipeLayouts = new HashSet<>();

    public MessageListItemAdapter(List<MultiItem> data, Context context) {
        super(data);
        mContext = context;
        addItemType(MultiItem.TYPE_TEXT, R.layout.push_item_message_text);
        addItemType(MultiItem.TYPE_IMAGE, R.layout.push_item_message_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {
        MessageListItem message = item.getData();
        SwipeLayout swipeLayout = (SwipeLayout) helper.itemView;
        swipeLayout.close();
        swipeLayouts.add(swipeLayout);
        helper.setText(R.id.tv_message_title, message.messageTitle)
                .setText(R.id.tv_message_content, TextUtils.isEmpty(message.messageSummary)
                        ? message.messageContent : message.messageSummary)
                .setText(R.id.tv_message_time, MessageListAdapter.formatTime(message.pushDate))
                .setVisible(R.id.iv_unread, message.unread != 1)
                .addOnClickListener(R.id.ll_container)
                .addOnClickListener(R.id.ll_right);
        if (item.getItemType() == MultiItem.TYPE_IMAGE) {
            ImageLoader.getInstance().load(message.messageImage, (ImageView) helper.getView(R.id.iv_message_image));
        }
    }

    /** Closes every open row. */
    public void restAllState() {
        for (SwipeLayout swipeLayout : swipeLayouts) {
            if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close();
            }
        }
    }

    /**
     * Closes the rows left open, the tapped one included; true when there was one, so that the
     * tap only closes it.
     */
    public boolean resetState(SwipeLayout tapped) {
        boolean reset = false;
        for (SwipeLayout swipeLayout : swipeLayouts) {
            if (swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                swipeLayout.close();
                reset = true;
            }
        }
        return reset;
    }
}
