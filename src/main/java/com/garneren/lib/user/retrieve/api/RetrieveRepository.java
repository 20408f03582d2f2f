/*
 * Wraps each account-retrieval endpoint of RetrieveService in a static call. Each call checks its
 * arguments, builds the request body, creates the service through ApiGenerator and applies
 * RespV2Transformer, which turns the BaseV2Resp wrapper into its payload type. Every method except
 * loginByShortToken throws IllegalArgumentException when a required string is null or empty,
 * before any request is built. Those methods then convert the Single to a Flowable delivered on
 * the Android main thread. Calls for a signed-in user read the current token from UserManager and
 * send it as the token header. The retrieval calls made before login send none.
 */
package com.garneren.lib.user.retrieve.api;

import android.text.TextUtils;

import com.garneren.business.user.UserManager;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.user.param.TokenParam;
import com.garneren.lib.user.bean.User;
import com.garneren.lib.user.retrieve.model.placeholder.EmptyHolder;
import com.garneren.lib.user.retrieve.model.request.ChangeMobileRequest;
import com.garneren.lib.user.retrieve.model.request.MobileIdNoRequest;
import com.garneren.lib.user.retrieve.model.request.NewMobileRequest;
import com.garneren.lib.user.retrieve.model.request.RealNameRequest;
import com.garneren.lib.user.retrieve.model.request.RebindMobileRequest;
import com.garneren.lib.user.retrieve.model.request.ShortTokenRequest;
import com.garneren.lib.user.retrieve.model.request.VerifyCodeRequest;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Holds no state; every method is static and builds its own transformer per call.
 */
public class RetrieveRepository {

    /**
     * 用户操作的时候换绑用户手机号的接口中，请求服务器去进行新手机是否注册过了
     */
    public static Flowable<Boolean> checkMobileExists(String newMobile) {
        // TextUtils.isEmpty is true for both null and an empty string, so either raises this
        // exception with the same message.
        if (TextUtils.isEmpty(newMobile)) throw new IllegalArgumentException("newMobile is null");
        TokenParam param = new TokenParam();
        // The TokenParam only carries the token into the header argument below.
        param.token = UserManager.getInstance().getToken();
        RespV2Transformer transformer = RespV2Transformer.newInstance();

        // Unlike loginByShortToken, no subscribeOn is applied here. observeOn only moves result
        // delivery to the main thread.
        return ApiGenerator.createApi(RetrieveService.class).checkMobileExists(param.token, new NewMobileRequest(newMobile)).compose(transformer)
                .toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 用户操作的时候换绑用户手机号
     */
    public static Flowable<Boolean> rebindMobile(String oldMobile, String newMobile, String verificationCode, String verificationType) {
        if (TextUtils.isEmpty(oldMobile)) throw new IllegalArgumentException("oldMobile is null");
        if (TextUtils.isEmpty(newMobile)) throw new IllegalArgumentException("newMobile is null");
        if (TextUtils.isEmpty(verificationCode))
            throw new IllegalArgumentException("verificationCode is null");
        if (TextUtils.isEmpty(verificationType))
            throw new IllegalArgumentException("verificationType is null");
        TokenParam param = new TokenParam();
        // Sent with the signed-in user's token. The four strings go into ChangeMobileRequest in
        // parameter order.
        param.token = UserManager.getInstance().getToken();
        RespV2Transformer transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(RetrieveService.class).rebindMobile(param.token, new ChangeMobileRequest(oldMobile, newMobile,
                verificationCode, verificationType)).compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 验证身份证号/姓名是否正确
     */
    public static Flowable<EmptyHolder> validateIdNoAndName(String idNo, String userRealName) {
        // No token is read, since RetrievingAccountActivity calls this before login.
        if (TextUtils.isEmpty(idNo)) throw new IllegalArgumentException("idNo is null");
        if (TextUtils.isEmpty(userRealName))
            throw new IllegalArgumentException("userRealName is null");
        RespV2Transformer transformer = RespV2Transformer.newInstance();

        // The payload is an EmptyHolder, so any emitted value is what signals success to the
        // caller.
        return ApiGenerator.createApi(RetrieveService.class).validateIdNoAndName(new RealNameRequest(idNo, userRealName)).compose(transformer).toFlowable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 调用此接口 进行未登录用户的找回账号，解绑旧手机号 绑定新手机号
     */
    public static Flowable<String> registerNewMobile(String idNo, String requestCode, String newMobile, String verificationCode, String verificationType, String deviceId, String osType) {
        // Every argument except osType is required; osType may be null or empty and goes into the
        // request as given.
        if (TextUtils.isEmpty(idNo)) throw new IllegalArgumentException("idNo is null");
        if (TextUtils.isEmpty(requestCode))
            throw new IllegalArgumentException("requestCode is null");
        if (TextUtils.isEmpty(newMobile)) throw new IllegalArgumentException("newMobile is null");
        if (TextUtils.isEmpty(verificationCode))
            throw new IllegalArgumentException("verificationCode is null");
        if (TextUtils.isEmpty(verificationType))
            throw new IllegalArgumentException("verificationType is null");
        if (TextUtils.isEmpty(deviceId)) throw new IllegalArgumentException("deviceId is null");
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        // Posts all seven fields to the mobileRegistered endpoint and emits the String payload of
        // its response.
        return ApiGenerator.createApi(RetrieveService.class).checkMobileRegistered(new RebindMobileRequest(idNo, requestCode, newMobile,
                verificationCode, verificationType, deviceId, osType)).compose(transformer)
                .toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * 使用短期有效token登录，成功之后返回用户信息
     */
    public static Single<User> loginByShortToken(String shortToken, String mobile) {

        // There are no argument checks, so null values go into ShortTokenRequest unchanged.
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        // Stays a Single and, unlike the other methods, subscribes on the io scheduler, so the
        // request runs off the calling thread.
        return ApiGenerator.createApi(RetrieveService.class).loginByShortToken(new ShortTokenRequest(shortToken, mobile)).compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 校验找回账号时用户手机号是否注册过了
     */
    public static Flowable<String> checkNewMobileCert(String newMobile, String idNo) {
        // Both the new mobile and the ID are required, and the request body takes them in that
        // order.
        if (TextUtils.isEmpty(newMobile)) throw new IllegalArgumentException("newMobile is null");
        if (TextUtils.isEmpty(idNo)) throw new IllegalArgumentException("idNo is null");
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(RetrieveService.class).checkNewMobileCert(new MobileIdNoRequest(newMobile, idNo))
                .compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * A signed-in call: the token header plus a VerifyCodeRequest of mobile, type and code. It
     * emits the VoidObject payload once the transformer accepts the response.
     */
    public static Flowable<VoidObject> verifyOpenFace(String mobile, String verificationType, String verificationCode) {
        if (TextUtils.isEmpty(mobile)) throw new IllegalArgumentException("mobile is null");
        if (TextUtils.isEmpty(verificationType))
            throw new IllegalArgumentException("verificationType is null");
        if (TextUtils.isEmpty(verificationCode))
            throw new IllegalArgumentException("verificationCode is null");

        TokenParam param = new TokenParam();
        param.token = UserManager.getInstance().getToken();
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(RetrieveService.class).verifyOpenFace(param.token, new VerifyCodeRequest(mobile, verificationType, verificationCode))
                .compose(transformer).toFlowable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
