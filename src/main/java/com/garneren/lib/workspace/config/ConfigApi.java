package com.garneren.lib.workspace.config;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.t;

import retrofit2.b.o;

/**
 * Sends ConfigRequest as the body to the module config path. Replies come wrapped in BaseV2Resp.
 */
public interface ConfigApi {
    @o("platform/conf/getModuleConfigVersion")
    t<BaseV2Resp<ConfigResponse>> getModuleConfigVersion(@retrofit2.b.a ConfigRequest mRequest);
}
