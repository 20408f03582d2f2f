/*
 * Loads the detail data once per subscription. The request is built from DetailApi and passed
 * through the response transformer. It is delivered as a Flowable that runs the call on the IO
 * scheduler and emits on the Android main thread.
 */
package com.garneren.lib.life.detail;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;

import com.garneren.lib.life.bean.DetailData;

import io.reactivex.Flowable;

public class DetailRepository {

    public static Flowable<DetailData> loadDetail() {
        //1. 创建转换器
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        //2. 网络请求，并使用转换器转换
        return ApiGenerator.createApi(DetailApi.class).fetchDetail(VoidObject.getInstance())
                .compose(transformer)
                .toFlowable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
