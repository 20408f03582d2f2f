/*
 * Builds the login network calls as RxJava Singles. Each one creates the LoginApi through
 * ApiGenerator, applies a transformer that unwraps the BaseV2Resp envelope to its payload, runs
 * the request on the io scheduler and delivers results on the Android main thread. Nothing is sent
 * until a caller subscribes.
 */
package com.garneren.lib.login.remote;

import android.util.Log;

import com.garneren.lib.login.LoginManager;
import com.garneren.lib.login.QueryUserLoginInfoTransformer;
import com.garneren.lib.login.remote.model.FaceCheckRequest;
import com.garneren.lib.login.remote.model.SmsLoginRequest;
import com.garneren.lib.login.remote.model.TokenLoginRequest;
import com.garneren.lib.login.remote.model.VcodeRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginRequests {

    /**
     * 发送注册验证码
     *
     * @param url     请求地址
     * @param request 请求参数
     * @return Single
     */
    public static Single<VoidObject> requestVcode(String url, VcodeRequest request) {
        RespV2Transformer transformer = RespV2Transformer.newInstance();
        // Order matters: subscribeOn moves the subscription, and so the HTTP call, to io, while
        // observeOn moves only the downstream callbacks to the main thread, where listeners can
        // update views.
        return ApiGenerator.createApi(LoginApi.class).requestVcode(url, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 验证码登录
     *
     * @param url     url
     * @param request 参数
     * @return Single
     */
    public static Single<String> requestSmsLogin(String url, SmsLoginRequest request) {
        RespV2Transformer<String> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(LoginApi.class).requestSmsLogin(url, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 人脸检测是否开启
     *
     * @param url     url
     * @param request 参数
     * @return Single
     */
    public static Single<FaceCheckRequest> requestFaceCheck(String url, FaceCheckRequest request) {
        RespV2Transformer<FaceCheckRequest> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(LoginApi.class).requestFaceCheck(url, request)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //快速登录
    public static Single<String> requestTokenLogin(String shortToken, String mobile) {
        TokenLoginRequest request = new TokenLoginRequest(shortToken, mobile);
        //判断返回结果,需要转换
        QueryUserLoginInfoTransformer transformer = QueryUserLoginInfoTransformer.create();
        // Unlike the other calls, this one reads its URL from LoginManager's config instead of
        // taking it as a parameter.
        String url = LoginManager.getInstance().getLoginConfig().getQueryUserLoginInfoUrl();
        Log.v("LoginTest", "url:  " + url);
        // The response becomes an Observable because QueryUserLoginInfoTransformer is composed on
        // Observables. singleOrError then turns it back into a Single, which fails if the
        // transformer emits no item or more than one.
        return ApiGenerator.createApi(LoginApi.class).requestTokenLogin(url, request).toObservable()
                .compose(transformer).singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
