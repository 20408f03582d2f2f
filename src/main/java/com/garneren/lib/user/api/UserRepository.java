package com.garneren.lib.user.api;

import com.garneren.business.base.net.RespTransformer;
import com.garneren.business.base.net.base.BaseTokenParam;
import com.garneren.business.user.provider.SocialSecurityInfo;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.user.address.bean.CredooScoreData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.t;

/**
 * @desc 仓库代理
 */
public class UserRepository {


    /**
     * Builds a new wrapped token parameter on every call. The transformer unwraps the response,
     * which is then delivered on the Android main thread.
     */
    public static t<SocialSecurityInfo> queryRealNameType() {
        BaseParam<BaseTokenParam> baseParam = new BaseParam<>(new BaseTokenParam());
        RespTransformer<SocialSecurityInfo> respTransformer = RespTransformer.create();
        return ApiGenerator.createApi(UserApi.class)
                .queryRealNameType(baseParam)
                .compose(respTransformer)
                .subscribeOn(Schedulers.ZT())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The argument is sent as the token header, and the request body is an empty Object.
     */
    public static t<CredooScoreData> getMyCredit(String phone) {
        RespTransformer<CredooScoreData> respTransformer = RespTransformer.create();
        return ApiGenerator.createApi(UserApi.class)
                .getMyCredit(phone,new Object())
                .compose(respTransformer)
                .subscribeOn(Schedulers.ZT())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
