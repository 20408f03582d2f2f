/*
 * Retrofit declaration of the four certification POST calls. Each takes its full URL at call time
 * through @Url and sends the token as a header named token. Each sends a request object as the
 * body and yields a Single of BaseV2Resp wrapping the payload type. CertificationApiClient builds
 * the URLs and bodies and unwraps these responses.
 */
package com.garneren.lib.certification.net;

import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.model.AuthResult;
import com.garneren.lib.certification.net.request.BankCardRequest;
import com.garneren.lib.certification.net.request.IdentityAuthRequest;
import com.garneren.lib.certification.net.request.SmsAuthRequest;
import com.garneren.lib.certification.net.request.SmsCodeRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CertificationApi {

    /**
     * 身份验证
     */
    @POST
    Single<BaseV2Resp<CertificationBean>> verifyIdentity(@Url String url,
                                                    @Header("token") String token,
                                                    @Body IdentityAuthRequest bean);

    /**
     * 核实银行卡
     */
    @POST
    Single<BaseV2Resp<VoidObject>> verifyBankCard(@Url String url,
                                             @Header("token") String token,
                                             @Body BankCardRequest request);

    /**
     * 短信确认
     */
    @POST
    Single<BaseV2Resp<AuthResult>> confirmSmsCode(@Url String url,
                                              @Header("token") String token,
                                              @Body SmsAuthRequest request);

    /**
     * 发送短信验证码
     */
    @POST
    Single<BaseV2Resp<VoidObject>> sendSmsCode(@Url String url,
                                            @Header("token") String token,
                                            @Body SmsCodeRequest request);
}
