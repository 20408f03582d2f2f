/*
 * Retrofit interface with one POST call that returns the nearby list as strings wrapped in
 * BaseResp, emitted once as a Single.
 */
package com.garneren.lib.nearby.net;

import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;

public interface NearbyApi {

    /**
     * 查询附近列表
     */
    @POST("platform/mapSearchInfo/getList")
    Single<BaseResp<List<String>>> getNearbyList();

}
