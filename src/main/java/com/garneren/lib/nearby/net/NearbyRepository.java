/*
 * Builds the NearbyApi client and unwraps BaseResp through RespTransformer. The request runs and
 * its result is delivered on the RxJava io scheduler, so subscribers must switch threads before
 * touching views.
 */
package com.garneren.lib.nearby.net;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.Single;

import java.util.List;

public class NearbyRepository {

    public static Single<List<String>> fetchNearbyList() {
        RespTransformer transformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(NearbyApi.class)
                .getNearbyList()
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
