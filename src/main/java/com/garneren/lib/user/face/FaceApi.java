/*
 * Declares the Retrofit endpoints for avatar upload, image download and the open-face flag, all
 * sending the token as a header. The two methods without a path take their address through @Url,
 * so the caller chooses the endpoint.
 */
package com.garneren.lib.user.face;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.param.OpenfaceUpdateParam;
import com.garneren.lib.user.param.UserDetail;
import com.garneren.lib.user.resp.HeadImgResp;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @desc Api
 */
public interface FaceApi {

    @POST
    @Multipart
    Single<BaseV2Resp<HeadImgResp>> uploadHeadImg(
            @Url String url,
            @Header("token") String token,
            @Part MultipartBody.Part part);

    @Streaming
    @POST
    Single<ResponseBody> downloadImage(@Url String url, @Header("token") String token);

    @POST("platform/pinganFace/getOpenfaceStateByMobile")
    Single<BaseV2Resp<UserDetail>> getOpenfaceState(@Header("token") String token, @Body() UserDetail detailParam);

    @POST("platform/pinganFace/updateOpenFace")
    Single<BaseResp<VoidObject>> updateOpenFace(@Header("token") String token, @Body OpenfaceUpdateParam updateParam);



}
