package com.garneren.lib.login.remote;

import com.garneren.lib.login.remote.model.FaceCheckRequest;
import com.garneren.lib.login.remote.model.SmsLoginRequest;
import com.garneren.lib.login.remote.model.TokenLoginRequest;
import com.garneren.lib.login.remote.model.VcodeRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginApi {

    /**
     * 获取验证码
     *
     * @param url     url
     * @param request 请求参数
     * @return Single
     */
    @POST
    Single<BaseV2Resp<VoidObject>> requestVcode(@Url String url, @Body VcodeRequest request);

    /**
     * 验证码登录
     *
     * @param url     url
     * @param request 请求参数
     * @return Single
     */
    @POST
    Single<BaseV2Resp<String>> requestSmsLogin(@Url String url, @Body SmsLoginRequest request);

    /**
     * 检测人脸是否开启
     *
     * @param url     url
     * @param request 请求参数
     * @return Single
     */
    @POST
    Single<BaseV2Resp<FaceCheckRequest>> requestFaceCheck(@Url String url, @Body FaceCheckRequest request);

    /**
     * Quick login by short token and mobile. The reply data is a String.
     */
    @POST
    Single<BaseV2Resp<String>> requestTokenLogin(@Url String url, @Body TokenLoginRequest request);

}
