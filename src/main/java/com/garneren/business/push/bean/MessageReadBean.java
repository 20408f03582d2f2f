package com.garneren.business.push.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A pushed message seen by a user; a row of the `MessageReadBean` table (MessageReadBeanTable),
 * keyed by userId and msgId.
 */
public class MessageReadBean extends BaseModel {

    public String userId;
    public String msgId;
    /** When the message arrived, in milliseconds. */
    public long arrangeTime;
    /** 1 once the user opened the message. */
    public int flagRead;
}
