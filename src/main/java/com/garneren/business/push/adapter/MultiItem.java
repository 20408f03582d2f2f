package com.garneren.business.push.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garneren.business.push.bean.MessageListItem;

/**
 * A message as a row of the message list: type 1 when it has an image (a taller row), else 0.
 */
public class MultiItem implements MultiItemEntity {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    private final MessageListItem data;

    public MultiItem(MessageListItem data) {
        this.data = data;
    }

    public MessageListItem getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(data.messageImage) ? TYPE_TEXT : TYPE_IMAGE;
    }
}
