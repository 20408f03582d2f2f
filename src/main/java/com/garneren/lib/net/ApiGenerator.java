package com.garneren.lib.net;

/**
 * Creates Retrofit API interfaces on the client that {@link NetManager#init} set up.
 */
public class ApiGenerator {
    public static <T> T createApi(Class<T> apiClass) {
        return NetManager.getInstance().getRetrofit().create(apiClass);
    }
}
