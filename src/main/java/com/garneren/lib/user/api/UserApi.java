/*
 * Declares the Retrofit endpoints that the user repositories call, each returning an RxJava Single
 * of a BaseV2Resp envelope. queryRealNameType is form-encoded and sends its whole BaseParam as one
 * field named jsonData. getMyCredit carries a token header with an arbitrary body object.
 * getUserInfoByMobile posts a MobileParam as the request body.
 */
package com.garneren.lib.user.api;

import com.garneren.business.base.net.base.BaseTokenParam;
import com.garneren.business.user.provider.SocialSecurityInfo;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.user.address.bean.CredooScoreData;
import com.garneren.lib.user.param.MobileParam;
import com.garneren.lib.user.resp.IdPassedResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * @desc Api
 */
public interface UserApi {
    /**
     * The BaseParam becomes the string value of the jsonData form field through Retrofit's string
     * conversion, not a JSON body.
     */
    @FormUrlEncoded
    @POST("nantongsmt/user/realNameAuth/queryRealNameType.do")
    Single<BaseV2Resp<SocialSecurityInfo>> queryRealNameType(
            @Field("jsonData") BaseParam<BaseTokenParam> params);

    @POST("platform/qianhai/myCredit")
    Single<BaseV2Resp<CredooScoreData>> getMyCredit(@Header("token") String token, @Body Object tokenParam);

    /**
     * 通过手机号查询用户信息
     * @param params 手机号参数
     * @return 查询信息
     */
    @POST("auth/user/getUserInfoByMobile")
    Single<BaseV2Resp<IdPassedResp>> getUserInfoByMobile(@Body MobileParam params);


}
