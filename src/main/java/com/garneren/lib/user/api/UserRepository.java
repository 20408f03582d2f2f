/*
 * Wraps two UserApi calls in ready-to-use Singles. Each method builds the API through
 * ApiGenerator, unwraps the BaseV2Resp envelope with a BaseV2RespTransformer, subscribes on the io
 * scheduler and delivers results on the Android main thread, so callers only subscribe.
 */
package com.garneren.lib.user.api;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.business.base.net.base.BaseTokenParam;
import com.garneren.business.user.provider.SocialSecurityInfo;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.user.address.bean.CredooScoreData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

/**
 * @desc 仓库代理
 */
public class UserRepository {


    public static Single<SocialSecurityInfo> queryRealNameType() {
        // The BaseTokenParam is built empty here; any token it carries comes from inside that
        // class.
        BaseParam<BaseTokenParam> baseParam = new BaseParam<>(new BaseTokenParam());
        BaseV2RespTransformer<SocialSecurityInfo> respTransformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(UserApi.class)
                .queryRealNameType(baseParam)
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Single<CredooScoreData> getMyCredit(String phone) {
        BaseV2RespTransformer<CredooScoreData> respTransformer = BaseV2RespTransformer.create();
        // The phone argument is sent as the token header, and a fresh empty Object serves as the
        // request body.
        return ApiGenerator.createApi(UserApi.class)
                .getMyCredit(phone,new Object())
                .compose(respTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
