/*
 * Provides static entry points that build each certification request and return a
 * ready-to-subscribe Single. Every method replaces its token argument with the token from
 * CertificationManager and takes its URL from the manager's certification config. It then creates
 * the Retrofit service through ApiGenerator and composes a RespV2Transformer that, as the types
 * show, turns Single<BaseV2Resp<T>> into Single<T>. Each returned Single performs the request on
 * the io scheduler and delivers its result on the Android main thread.
 */
package com.garneren.lib.certification.net;

import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.model.AuthResult;
import com.garneren.lib.certification.net.request.BankCardRequest;
import com.garneren.lib.certification.net.request.IdentityAuthRequest;
import com.garneren.lib.certification.net.request.SmsAuthRequest;
import com.garneren.lib.certification.net.request.SmsCodeRequest;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public class CertificationApiClient {

    /**
     * 核实银行卡
     */
    public static Single<VoidObject> verifyBankCard(String token, String cardNumber, String name) {
        // The token argument is overwritten here, so the header always carries the manager's
        // current token.
        token = CertificationManager.getInstance().getToken();
        BankCardRequest request = new BankCardRequest(cardNumber, name);
        // The endpoint is read from the manager's config on every call, so a config change applies
        // to the next request.
        String url = CertificationManager.getInstance().getCertificationConfig().getVerifyBankCardUrl();

        // compose unwraps the response first. subscribeOn(io) keeps the network call off the main
        // thread, and observeOn(mainThread) lets subscribers touch views directly.
        return ApiGenerator.createApi(CertificationApi.class)
                .verifyBankCard(url, token, request)
                .compose(RespV2Transformer.<VoidObject>newInstance())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 做身份验证
     */
    public static Single<CertificationBean> verifyIdentity(String token,
                                                              String cardNumber,
                                                              String cardType,
                                                              String name,
                                                              String bankCode,
                                                              String phoneNumber) {
        token = CertificationManager.getInstance().getToken();
        // Arguments map positionally: cardNumber becomes idNo, cardType becomes idType, and
        // bankCode is sent under the bankCardno key.
        IdentityAuthRequest req = new IdentityAuthRequest(cardNumber, cardType, name, bankCode, phoneNumber);
        // The transformer is declared with its type so Java infers CertificationBean;
        // verifyBankCard gets the same effect with an explicit type witness.
        RespV2Transformer<CertificationBean> transformer = RespV2Transformer.newInstance();
        String url = CertificationManager.getInstance().getCertificationConfig().getCertificationNumUrl();

        return ApiGenerator.createApi(CertificationApi.class)
                .verifyIdentity(url, token, req)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送短信验证码
     */
    public static Single<VoidObject> sendSmsCode(String token, String phone, String verificationType) {
        // As in the other calls, the caller's token is replaced by the manager's.
        token = CertificationManager.getInstance().getToken();
        String url = CertificationManager.getInstance().getCertificationConfig().getSendCertificationCodeUrl();
        // verificationType is whatever the caller passes. CertificationServiceImpl passes
        // SMS_REAL_NAME_AUTH, the same type that confirmSmsCode later sends.
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(phone, verificationType);
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(CertificationApi.class)
                .sendSmsCode(url, token, smsCodeRequest)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 短信验证码确认
     */
    public static Single<AuthResult> confirmSmsCode(String token,
                                                       String cardNumber,
                                                       String cardType,
                                                       String name,
                                                       String bankCode,
                                                       String phoneNumber,
                                                       String exists,
                                                       String conflict,
                                                       String smsCode) {
        token = CertificationManager.getInstance().getToken();
        // The verification type is fixed to SMS_REAL_NAME_AUTH, matching the type used when the
        // code was requested. The user's code travels in the body as verificationCode.
        SmsAuthRequest smsAuthRequest = new SmsAuthRequest(cardNumber, cardType, name, bankCode, phoneNumber,exists,conflict,smsCode,"SMS_REAL_NAME_AUTH");
        RespV2Transformer<AuthResult> transformer = RespV2Transformer.newInstance();
        String url = CertificationManager.getInstance().getCertificationConfig().getCertificationCompleteUrl();

        return ApiGenerator.createApi(CertificationApi.class)
                .confirmSmsCode(url, token, smsAuthRequest)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
