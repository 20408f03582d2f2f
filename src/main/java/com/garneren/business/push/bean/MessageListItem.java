package com.garneren.business.push.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One message of a message type; a row of the `MessageListItem` table (MessageListItemAdapter2).
 */
public class MessageListItem extends BaseModel {

    public int Id;
    public String updateBy;
    public long createTime;
    public long updateTime;
    public int pageNum;
    public int pageSize;
    public String messageId;
    public String messageTitle;
    public String messageContent;
    public String messageType;
    public String messageSummary;
    public String messageContentType;
    public String messageSendType;
    public String messageRecievers;
    public String osType;
    public long pushDate;
    public String messageChannelId;
    public int messageSendingStatus;
    public int needToken;
    public int isPopup;
    public String messageUrl;
    public String messageImage;
    public int messageRecieverType;
    /** 1 once the message has been read. */
    public int unread;
}
