package com.pingan.sdklibrary.utils;

import com.pingan.sdklibrary.api.AppApi;
import com.pingan.sdklibrary.net.net.RetrofitManager;

/** The SDK's API: every call names its full URL, so the base URL is only Retrofit's default. */
public class ApiFactory {
    private static AppApi appApi;

    public static synchronized AppApi getAppApi() {
        if (appApi == null) {
            appApi = RetrofitManager.getInstance(RetrofitManager.HOST_TYPE_HTTP).create(AppApi.class);
        }
        return appApi;
    }
}
