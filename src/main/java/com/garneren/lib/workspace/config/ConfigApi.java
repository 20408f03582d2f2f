/*
 * Retrofit interface for a single POST that sends a ConfigRequest as the request body and returns
 * a wrapped ConfigResponse.
 */
package com.garneren.lib.workspace.config;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.POST;

public interface ConfigApi {
    @POST("platform/conf/getModuleConfigVersion")
    Single<BaseV2Resp<ConfigResponse>> getModuleConfigVersion(@retrofit2.http.Body ConfigRequest mRequest);
}
