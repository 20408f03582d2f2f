package com.garneren.business.push.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.push.R;
import com.garneren.business.push.bean.MessageList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The message center's rows, one per message type: name, latest message, its time and the unread
 * count. A tap on a row reaches the activity's item-child listener.
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageList, BaseViewHolder> {

    public MessageListAdapter(Context context, List<MessageList> data) {
        super(R.layout.push_item_message_list, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageList item) {
        helper.setText(R.id.tv_message_type, item.messageTypeDesc)
                .setText(R.id.tv_last_message, TextUtils.isEmpty(item.lastMessage)
                        ? mContext.getString(R.string.push_no_message) : item.lastMessage)
                .setText(R.id.tv_message_time, formatTime(item.timeStamp))
                .setText(R.id.tv_unread_num, item.unreadMessageNum > 99 ? "99+" : String.valueOf(item.unreadMessageNum))
                .setVisible(R.id.tv_unread_num, item.unreadMessageNum > 0)
                .addOnClickListener(R.id.ll_message_type);
    }

    /** Empty for no time. */
    static String formatTime(long time) {
        return time <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
