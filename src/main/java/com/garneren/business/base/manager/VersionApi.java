package com.garneren.business.base.manager;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VersionApi {

    @POST("platform/version/queryNewVersion")
    Single<BaseV2Resp<VersionInfo>> queryNewVersion(@Body VersionRequest request);
}
