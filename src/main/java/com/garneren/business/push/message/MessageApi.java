package com.garneren.business.push.message;

import com.garneren.business.push.bean.MessageList;
import com.garneren.business.push.bean.MessageListItem;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message center's requests, all for the user whose token the query carries.
 */
public interface MessageApi {

    /** The user's message types with unread counts and latest message, plus a "TOTAL" row. */
    @POST("platform/message/getMessageTypeList")
    Single<BaseV2Resp<List<MessageList>>> getMessageTypeList(@Body MessageQuery query);

    /** Up to pageSize messages of messageType pushed after pushDate, oldest first. */
    @POST("platform/message/getMessageList")
    Single<BaseV2Resp<List<MessageListItem>>> getMessageList(@Body MessageQuery query);

    @POST("platform/message/readMessage")
    Single<BaseV2Resp<VoidObject>> readMessage(@Body MessageQuery query);

    @POST("platform/message/deleteMessage")
    Single<BaseV2Resp<VoidObject>> deleteMessage(@Body MessageQuery query);
}
