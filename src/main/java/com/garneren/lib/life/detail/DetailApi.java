/*
 * Retrofit declaration of the detail endpoint: a POST whose body is the VoidObject instance,
 * returning one wrapped DetailData response.
 */
package com.garneren.lib.life.detail;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import com.garneren.lib.life.bean.DetailData;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DetailApi {
    @POST("platform/haofang/getDataDetail")
    Single<BaseV2Resp<DetailData>> fetchDetail(@Body VoidObject body);
}
