package com.garneren.lib.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one OkHttp client and Retrofit instance built from the {@link NetConfig} given to
 * {@link #init}; {@link ApiGenerator} creates the API interfaces from it.
 */
public class NetManager {
    private static volatile NetManager instance;

    private final NetConfig config;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    private NetManager(final NetConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        if (config.headers != null) {
                            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                                // A header the call sets itself (such as token) wins.
                                if (chain.request().header(header.getKey()) == null && header.getValue() != null) {
                                    request.header(header.getKey(), header.getValue());
                                }
                            }
                        }
                        return chain.proceed(request.build());
                    }
                });
        if (config.isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        this.okHttpClient = builder.build();
        this.retrofit = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void init(NetConfig config) {
        instance = new NetManager(config);
    }

    public static NetManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NetManager.init(NetConfig) has not been called");
        }
        return instance;
    }

    public NetConfig getConfig() {
        return config;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
