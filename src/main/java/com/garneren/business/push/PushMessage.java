package com.garneren.business.push;

import java.util.Date;

/**
 * Mutable holder with setters only, filled by MessageReceiver from an arrived message's JSON
 * fields. It is then stored in an android.os.Message as obj. The state is set to 1 and the date to
 * arrival time.
 */
public class PushMessage {

    private String content;

    private String title;

    private Date date;

    private Integer state;

    private String msgId;

    private String type;

    private String value;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
