package com.garneren.business.push.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One message type of the message center with its unread count and latest message; a row of the
 * `MessageList` table (MessageListAdapter2).
 */
public class MessageList extends BaseModel {

    public int Id;
    public String messageType;
    public String messageTypeDesc;
    public int unreadMessageNum;
    /** Stored in the column lastedMessage. */
    public String lastMessage;
    /** Push time of the latest message; stored in the column lastedPushTime. */
    public long timeStamp;
}
