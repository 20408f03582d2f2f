/*
 * Retrofit declarations for the two feedback endpoints that FeedbackUploader uses: a multipart
 * image upload and a body-based submit, each returning a Single of BaseV2Resp.
 */
package com.garneren.lib.feedback.api;

import com.garneren.lib.feedback.request.FeedbackRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

 public interface FeedbackApi {

    @POST("platform/feedback/uploadFeedbackImage")
     @Multipart
     Single<BaseV2Resp<String>> uploadFeedbackImage(
             @Header("token") String token,
             @Header("type") String type,
             @Part MultipartBody.Part part
     );

    @POST("platform/feedback/submitFeedback")
    Single<BaseV2Resp<VoidObject>> submitFeedbackRequest(
            @Header("Content-Type") String type,
            @Header("token") String token,
            @retrofit2.http.Body FeedbackRequest request
    );


}
