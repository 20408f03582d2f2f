/*
 * Fetches a module's config from the server and caches it locally. The input and network checks
 * run synchronously when fetchConfig is called, before the stream is built, so any error they
 * raise comes from the call itself and not from the stream. The returned Flowable runs the request
 * on the io scheduler and unwraps the response through BaseV2RespTransformer. It stores
 * configContent before passing each result on.
 */
package com.garneren.lib.workspace.config;

import android.content.Context;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.storage.keyvalue.KeyValueStore;
import com.garneren.lib.workspace.validation.Assertions;
import com.garneren.lib.workspace.validation.NetworkCheck;

import io.reactivex.Flowable;

public class ConfigBiz {
    public static Flowable<ConfigResponse> fetchConfig(Context context,
            final String configId,
            String appVersion)
            throws Exception {
        LogUtils.d("ConfigBiz", "从网络获取配置?configId=" + configId + "&testFlag=");
        Assertions.assertNotNull(context);
        Assertions.assertNotEmpty(configId);
        NetworkCheck.checkNetwork(context);
        // The app type is fixed at "1" for every request.
        ConfigRequest request = new ConfigRequest(configId, "1", appVersion);
        ApiGenerator.createApi(ConfigApi.class).getModuleConfigVersion(request);
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(ConfigApi.class)
                .getModuleConfigVersion(request)
                .compose(transformer)
                .toFlowable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse configResponse)
                            throws Exception {
                        // Cache the fetched config content under its config id
                        KeyValueStore.put(configId, configResponse.configContent);
                    }
                });
    }
}
