package com.garneren.lib.life.detail;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;

import com.garneren.lib.life.bean.DetailData;

import io.reactivex.e_2;

public class DetailRepository {

    /**
     * Each call builds a new transformer; the request body comes from VoidObject.getInstance().
     */
    public static e_2<DetailData> loadDetail() {
        //1. 创建转换器
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        //2. 网络请求，并使用转换器转换
        return ApiGenerator.createApi(DetailApi.class).fetchDetail(VoidObject.getInstance())
                .a(transformer)
                .YM()
                .d(io.reactivex.e.a.ZT())
                .c(io.reactivex.android.b.a.YW());
    }
}
