package com.pingan.sdklibrary.net.net;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.f;
import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.api.CommonApiInterface;
import com.pingan.sdklibrary.net.base.BaseURL;
import com.pingan.sdklibrary.net.utils.AppConfig;
import com.pingan.sdklibrary.net.utils.NetUtil;
import com.pingan.sdklibrary.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.c;
import okhttp3.d;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;
import okhttp3.y;

import retrofit2.m;

public class RetrofitManager {
    private Context mContext = null;
    //超时时间
    public static final int TIME_OUT = 10;
    //单例模式获取 Retrofit 实例化对象
    private static RetrofitManager mRetrofitManager;
    //定义OkHttpClient对象
    private static volatile y sOkHttpClient;
    //okhttps
    private static volatile y sOkHttpsClient;

    //设置缓存有效期为两天
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    //查询网络的Cache-Control设置，头部Cache-Control设为max-age=0时则不会使用缓存而请求服务器
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    //查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    //网络协议
    public static final int HOST_TYPE_HTTP = 1;
    public static final int HOST_TYPE_HTTPS = 2;

    //日志拦截器
    HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.a() {
        @Override
        public void log(String message) {
            LogUtil.printLog("RetrofitLog", "retrofitMessage = " + message);
        }
    }).a(HttpLoggingInterceptor.Level.BODY);


    //缓存拦截器,使错误时获取的缓存管用
    private final u mRewriteCacheControlInterceptor = new u() {
        @Override
        public ac intercept(u.a chain) throws IOException {
            aa request = chain.aaJ();

            if (!NetUtil.isNetworkAvailable()) {
                request = request.acd()
                        .a(d.cMl)
                        .ach();
                LogUtil.d("no network");
            }

            ac originalResponse = chain.d(request);

            if (NetUtil.isNetworkAvailable()) {
                //有网的时候读接口上面的@headers里的配置
                String cacheControl = request.ace().toString();
                return originalResponse.acm()
                        .ah("Cache-Control", cacheControl)
                        .ai("Content-Type", "application/json")
                        .ai("Accept", "application/json")
                        .iH("Pragma")
                        .acs();
            } else {
                //没网,只读缓存
                return originalResponse.acm()
                        .ah("Cache-Control", "public, " + CACHE_CONTROL_CACHE)
                        .iH("Pragma")
                        .acs();
            }
        }
    };

    //日志拦截器
    private final u mLoggingInterceptor = new u() {
        @Override
        public ac intercept(u.a chain) throws IOException {
            aa request = chain.aaJ();

            long t1 = System.nanoTime();
            LogUtil.i(String.format("Sending request %s on %s%n%s",
                    request.aah(), chain.abz(), request.aca()));

            ac response = chain.d(request);

            long t2 = System.nanoTime();
            LogUtil.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.aaJ().aah(), (t2 - t1) / 1e6d, response.aca()));

            return response;
        }
    };

    public RetrofitManager(int protocol) {
        mContext = CommonApiInterface.sContext;
        if (protocol == HOST_TYPE_HTTP)
            sOkHttpClient = getOkHttpClient();
        else if (protocol == HOST_TYPE_HTTPS)
            sOkHttpsClient = getOkHttpsClient();
    }


    // 双重检查创建带缓存的 OkHttpClient
    private y getOkHttpClient() {
        if (sOkHttpClient == null) {
            // 同步锁
            synchronized (RetrofitManager.class) {
                //缓存
                c cache = new c(new File(mContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

                if (sOkHttpClient == null) {
                    sOkHttpClient = new y.a()
                            .a(cache)
                            .b(TIME_OUT, TimeUnit.SECONDS)
                            .c(TIME_OUT, TimeUnit.SECONDS)
                            .d(TIME_OUT, TimeUnit.SECONDS)
                            .a(mRewriteCacheControlInterceptor)
                            .b(mRewriteCacheControlInterceptor)
                            .a(mLoggingInterceptor).a(mHttpLoggingInterceptor).abS();
                }

            }
        }

        return sOkHttpClient;
    }


    private y getOkHttpsClient() {
        if (sOkHttpsClient == null) {
            // 同步锁
            synchronized (RetrofitManager.class) {
                //缓存
                c cache = new c(new File(mContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

                if (sOkHttpsClient == null) {
                    sOkHttpsClient = new y.a()
                            .a(getSSLSocketFactory(mContext))
                            .a(getHostnameVerifier(null))
                            .a(cache)
                            .b(TIME_OUT, TimeUnit.SECONDS)
                            .c(TIME_OUT, TimeUnit.SECONDS)
                            .d(TIME_OUT, TimeUnit.SECONDS)
                            .a(mRewriteCacheControlInterceptor)
                            .b(mRewriteCacheControlInterceptor)
                            .a(mLoggingInterceptor).a(mHttpLoggingInterceptor).abS();
                }
            }
        }
        return sOkHttpsClient;
    }

    public m getRetrofit(int host, String baseUrl) {
        if (host == HOST_TYPE_HTTP)
            return new m.a()
                    .kE(baseUrl)
                    .b(sOkHttpClient)
                    .a(retrofit2.a.a.a.aiX())
                    .a(f.xh())
                    .aiS();
        else if (host == HOST_TYPE_HTTPS)
            return new m.a()
                    .kE(baseUrl)
                    .b(sOkHttpsClient)
                    .a(retrofit2.a.a.a.aiX())
                    .a(f.xh())
                    .aiS();

        return null;
    }


    /**
     * @param host:协议
     * @param baseUrl:地址
     */
    public static m getInstance(int host, String baseUrl) {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(host);
        }
        return mRetrofitManager.getRetrofit(host, baseUrl);
    }

    /**
     * @param host:协议
     */
    public static m getInstance(int host) {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(host);
        }
        return mRetrofitManager.getRetrofit(host, BaseURL.DEFAULT_URL);
    }


    /**
     * 根据网络状况获取缓存的策略
     */
    private String getCacheControl() {
        return NetUtil.isNetworkAvailable() ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }


    protected static SSLSocketFactory getSSLSocketFactory(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        return getSslSocket(context).getSocketFactory();
    }

    public static SSLContext getSslSocket(Context appContext) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");

            KeyStore tks = KeyStore.getInstance("BKS");
            InputStream in = appContext.getResources().openRawResource(R.raw.iszt_all);
            try {
                tks.load(in, AppConfig.HTTPS_PW.toCharArray());
            } finally {
                in.close();
            }
            tmf.init(tks);
            sslContext.init(null, tmf.getTrustManagers(), null);

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return sslContext;
    }

    /**
     * @param hosts:域名，使用平台默认的域名校验
     */
    protected static HostnameVerifier getHostnameVerifier(final String[] hosts) {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }


}
