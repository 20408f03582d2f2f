package com.garneren.lib.workspace.config;

import android.content.Context;

import com.garneren.business.base.net.BaseV2RespTransformer;
import com.garneren.lib.log.Logger;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.storage.kv.KeyValueStore;
import com.garneren.lib.workspace.validation.Assertions;
import com.garneren.lib.workspace.validation.NetworkCheck;

import io.reactivex.e_2;

public class ConfigBiz {
    /**
     * Throws before any request if the context, config id or network check fails. Success is
     * emitted on the scheduler applied below.
     */
    public static e_2<ConfigResponse> fetchConfig(Context context,
            final String configId,
            String appVersion)
            throws Exception {
        Logger.d("ConfigBiz", "从网络获取配置?configId=" + configId + "&testFlag=");
        Assertions.assertNotNull(context);
        Assertions.assertNotEmpty(configId);
        NetworkCheck.checkNetwork(context);
        // The app type is always sent as "1".
        ConfigRequest request = new ConfigRequest(configId, "1", appVersion);
        ApiGenerator.createApi(ConfigApi.class).getModuleConfigVersion(request);
        BaseV2RespTransformer transformer = BaseV2RespTransformer.create();
        return ApiGenerator.createApi(ConfigApi.class)
                .getModuleConfigVersion(request)
                .a(transformer)
                .YM()
                .d(io.reactivex.e.a.ZT())
                .b(new io.reactivex.a.e<ConfigResponse>() {
                    @Override
                    public void accept(ConfigResponse configResponse)
                            throws Exception {
                        // Cache the fetched config content under its config id
                        KeyValueStore.put(configId, configResponse.configContent);
                    }
                });
    }
}
