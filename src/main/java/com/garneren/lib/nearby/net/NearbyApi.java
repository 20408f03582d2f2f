package com.garneren.lib.nearby.net;

import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.t;

import java.util.List;

import retrofit2.b.o;

public interface NearbyApi {

    /**
     * 查询附近列表
     */
    @o("platform/mapSearchInfo/getList")
    t<BaseResp<List<String>>> getNearbyList();

}
