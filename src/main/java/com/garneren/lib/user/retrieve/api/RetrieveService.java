/*
 * Declares the Retrofit endpoints for account retrieval and mobile rebinding. Each is a POST whose
 * request object is the body and whose reply, a BaseV2Resp wrapper, is emitted once as a Single.
 * The three platform/user calls also take the session token as a token header. The validation,
 * certificate, registration and short-token login calls send no header.
 */
package com.garneren.lib.user.retrieve.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.retrieve.model.request.ChangeMobileRequest;
import com.garneren.lib.user.retrieve.model.request.MobileIdNoRequest;
import com.garneren.lib.user.retrieve.model.request.NewMobileRequest;
import com.garneren.lib.user.retrieve.model.request.RealNameRequest;
import com.garneren.lib.user.retrieve.model.request.RebindMobileRequest;
import com.garneren.lib.user.retrieve.model.request.ShortTokenRequest;
import com.garneren.lib.user.retrieve.model.request.VerifyCodeRequest;
import com.garneren.lib.user.retrieve.model.placeholder.EmptyHolder;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so Retrofit appends them to the base URL's path rather than
 * replacing it.
 */
public interface RetrieveService {
    //校验身份证、姓名
    @POST("platform/account/validateIdNoAndName")
    Single<BaseV2Resp<EmptyHolder>> validateIdNoAndName(@Body RealNameRequest request);

    //校验新手机号与身份证
    @POST("platform/account/checkNewMobileCert")
    Single<BaseV2Resp<String>> checkNewMobileCert(@Body MobileIdNoRequest request);

    //校验手机号是否注册过
    @POST("platform/account/mobileRegistered")
    Single<BaseV2Resp<String>> checkMobileRegistered(@Body RebindMobileRequest request);

    //重新绑定手机号接口
    @POST("platform/user/rebindingMobile")
    Single<BaseV2Resp<Boolean>> rebindMobile(@Header("token") String token, @Body ChangeMobileRequest request);

    //开通人脸验证的短信校验接口
    @POST("platform/user/verifyOpenFace")
    Single<BaseV2Resp<VoidObject>> verifyOpenFace(@Header("token") String token, @Body VerifyCodeRequest request);

    //换绑手机号时校验新手机号是否注册过
    @POST("platform/user/checkMobileExsits")
    Single<BaseV2Resp<Boolean>> checkMobileExists(@Header("token") String token, @Body NewMobileRequest request);

    //短有效期token登录
    @POST("platform/env/loginByShortToken")
    Single<BaseV2Resp<User>> loginByShortToken(@Body ShortTokenRequest request);
}
