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

import io.reactivex.t;

import retrofit2.b.a;
import retrofit2.b.i;
import retrofit2.b.o;

/**
 * Calls that take a token get it as a separate argument. RetrieveRepository applies
 * RespV2Transformer to each response.
 */
public interface RetrieveService {
    //校验身份证、姓名
    @o("platform/account/validateIdNoAndName")
    t<BaseV2Resp<EmptyHolder>> validateIdNoAndName(@a RealNameRequest request);

    //校验新手机号与身份证
    @o("platform/account/checkNewMobileCert")
    t<BaseV2Resp<String>> checkNewMobileCert(@a MobileIdNoRequest request);

    //校验手机号是否注册过
    @o("platform/account/mobileRegistered")
    t<BaseV2Resp<String>> checkMobileRegistered(@a RebindMobileRequest request);

    //重新绑定手机号接口
    @o("platform/user/rebindingMobile")
    t<BaseV2Resp<Boolean>> rebindMobile(@i("token") String token, @a ChangeMobileRequest request);

    //开通人脸验证的短信校验接口
    @o("platform/user/verifyOpenFace")
    t<BaseV2Resp<VoidObject>> verifyOpenFace(@i("token") String token, @a VerifyCodeRequest request);

    //换绑手机号时校验新手机号是否注册过
    @o("platform/user/checkMobileExsits")
    t<BaseV2Resp<Boolean>> checkMobileExists(@i("token") String token, @a NewMobileRequest request);

    //短有效期token登录
    @o("platform/env/loginByShortToken")
    t<BaseV2Resp<User>> loginByShortToken(@a ShortTokenRequest request);
}
