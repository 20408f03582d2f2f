package com.garneren.lib.feedback.api;

import com.garneren.lib.feedback.request.FeedbackRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.t;

import okhttp3.x;

import retrofit2.b.i;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;

 public interface FeedbackApi {

    /**
     * The caller supplies the type header value; FeedbackUploader always sends "image/jpeg".
     */
    @o("platform/feedback/uploadFeedbackImage")
     @l
     t<BaseV2Resp<String>> uploadFeedbackImage(
             @i("token") String token,
             @i("type") String type,
             @q x.b part
     );

    /**
     * Content-Type is passed in as a header; FeedbackUploader sends "application/json".
     */
    @o("platform/feedback/submitFeedback")
    t<BaseV2Resp<VoidObject>> submitFeedbackRequest(
            @i("Content-Type") String type,
            @i("token") String token,
            @retrofit2.b.a FeedbackRequest request
    );


}
