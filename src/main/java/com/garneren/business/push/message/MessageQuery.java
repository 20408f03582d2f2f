package com.garneren.business.push.message;

import com.garneren.business.base.net.base.BaseTokenParam;

/**
 * Body of the message center's requests; fields left null are not sent.
 */
public class MessageQuery extends BaseTokenParam {
    public String messageType;
    public String messageId;
    public Long pushDate;
    public Integer pageNum;
    public Integer pageSize;
}
