/*
 * Builds Retrofit instances backed by two lazily created, process-wide OkHttpClients: a plain one,
 * and one that trusts certificates from a BKS keystore in raw resources. The first getInstance
 * call creates the single manager, which takes its Context from CommonApiInterface.sContext. Each
 * getRetrofit call then wraps the shared client for the chosen protocol in a new Retrofit with
 * Gson conversion and an RxJava2 call adapter. Both clients use the same 100 MiB disk cache and
 * 10-second timeouts. They also share a cache-rewriting interceptor, which falls back to cached
 * responses when NetUtil reports no network, and two logging interceptors.
 */
package com.pingan.sdklibrary.net.net;

import android.content.Context;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitManager {
    /**
     * Used for the cache directory and the keystore resource; set only in the constructor.
     */
    private Context mContext = null;
    //超时时间
    public static final int TIME_OUT = 10;
    //单例模式获取 Retrofit 实例化对象
    private static RetrofitManager mRetrofitManager;
    //定义OkHttpClient对象
    private static volatile OkHttpClient sOkHttpClient;
    //okhttps
    private static volatile OkHttpClient sOkHttpsClient;

    //设置缓存有效期为两天
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;
    //查询网络的Cache-Control设置，头部Cache-Control设为max-age=0时则不会使用缓存而请求服务器
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    //查询缓存的Cache-Control设置，为if-only-cache时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;

    //网络协议
    public static final int HOST_TYPE_HTTP = 1;
    /**
     * For any protocol value other than 1 or 2, the constructor builds no client and getRetrofit
     * returns null.
     */
    public static final int HOST_TYPE_HTTPS = 2;

    //日志拦截器
    HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        // At BODY level this logs headers and full bodies of every request and response under the
        // "RetrofitLog" tag.
        @Override
        public void log(String message) {
            LogUtil.printLog("RetrofitLog", "retrofitMessage = " + message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);


    //缓存拦截器,使错误时获取的缓存管用
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        // Registered both as an application and as a network interceptor, so it sees the request
        // before the cache layer and the network response before it is stored.
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            if (!NetUtil.isNetworkAvailable()) {
                // With no network, FORCE_CACHE makes OkHttp answer from the cache without going to
                // the network.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                LogUtil.d("no network");
            }

            Response originalResponse = chain.proceed(request);

            // Network state is checked again after proceed, so it may differ from the first check.
            if (NetUtil.isNetworkAvailable()) {
                //有网的时候读接口上面的@headers里的配置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "application/json")
                        .removeHeader("Pragma")
                        .build();
            } else {
                //没网,只读缓存
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, " + CACHE_CONTROL_CACHE)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    //日志拦截器
    private final Interceptor mLoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            // nanoTime is used only for the elapsed time, not the wall clock.
            long t1 = System.nanoTime();
            LogUtil.i(String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Dividing by 1e6 turns nanoseconds into milliseconds; for example, 12,345,678 ns
            // prints as "12.3ms".
            LogUtil.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    };

    /**
     * Only the client for the given protocol is built here; the other is built on its first
     * getRetrofit call. Assigning the static field is harmless because the getter returns an
     * existing client unchanged.
     */
    public RetrofitManager(int protocol) {
        mContext = CommonApiInterface.sContext;
        if (protocol == HOST_TYPE_HTTP)
            sOkHttpClient = getOkHttpClient();
        else if (protocol == HOST_TYPE_HTTPS)
            sOkHttpsClient = getOkHttpsClient();
    }


    // 双重检查创建带缓存的 OkHttpClient
    private OkHttpClient getOkHttpClient() {
        // Double-checked locking on a volatile field. The Cache is created inside the lock but
        // before the inner check, so a thread that finds the client already built discards its
        // Cache. The size is 1024*1024*100 = 104,857,600 bytes, under "HttpCache" in the app cache
        // dir.
        if (sOkHttpClient == null) {
            // 同步锁
            synchronized (RetrofitManager.class) {
                //缓存
                Cache cache = new Cache(new File(mContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

                if (sOkHttpClient == null) {
                    // Application interceptors run in the order added: cache rewrite, timing log,
                    // then body log. The cache rewrite is also added as a network interceptor.
                    sOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(mLoggingInterceptor).addInterceptor(mHttpLoggingInterceptor).build();
                }

            }
        }

        return sOkHttpClient;
    }


    private OkHttpClient getOkHttpsClient() {
        // Same locking and the same "HttpCache" directory as the plain client, so both clients
        // share one cache location.
        if (sOkHttpsClient == null) {
            // 同步锁
            synchronized (RetrofitManager.class) {
                //缓存
                Cache cache = new Cache(new File(mContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 100);

                if (sOkHttpsClient == null) {
                    // Adds the keystore-backed socket factory and the platform default hostname
                    // verifier; otherwise it is configured like the plain client.
                    sOkHttpsClient = new OkHttpClient.Builder()
                            .sslSocketFactory(getSSLSocketFactory(mContext))
                            .hostnameVerifier(getHostnameVerifier(null))
                            .cache(cache)
                            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(mLoggingInterceptor).addInterceptor(mHttpLoggingInterceptor).build();
                }
            }
        }
        return sOkHttpsClient;
    }

    /**
     * Each call builds a new Retrofit around the shared client. The Gson converter maps bodies to
     * model types, and the RxJava2 adapter lets interface methods return Observables.
     */
    public Retrofit getRetrofit(int host, String baseUrl) {
        if (host == HOST_TYPE_HTTP)
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        else if (host == HOST_TYPE_HTTPS)
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkHttpsClient())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

        // Reached only for a host value that is neither HOST_TYPE_HTTP nor HOST_TYPE_HTTPS.
        return null;
    }


    /**
     * @param host:协议
     * @param baseUrl:地址
     */
    public static Retrofit getInstance(int host, String baseUrl) {
        // The first call fixes the manager and which client is built eagerly. Later calls with the
        // other host still work, because getRetrofit builds that client lazily.
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(host);
        }
        return mRetrofitManager.getRetrofit(host, baseUrl);
    }

    /**
     * @param host:协议
     */
    public static Retrofit getInstance(int host) {
        if (mRetrofitManager == null) {
            mRetrofitManager = new RetrofitManager(host);
        }
        // Same as the two-argument form, with BaseURL.DEFAULT_URL as the base.
        return mRetrofitManager.getRetrofit(host, BaseURL.DEFAULT_URL);
    }


    /**
     * 根据网络状况获取缓存的策略
     */
    private String getCacheControl() {
        // Online it returns "max-age=0", so the server is always asked; offline it allows a cached
        // copy up to 60*60*24*2 = 172,800 seconds stale.
        return NetUtil.isNetworkAvailable() ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }


    protected static SSLSocketFactory getSSLSocketFactory(Context context) {
        if (context == null) {
            // Checked before any resource access, so a null context fails at once.
            throw new NullPointerException("context == null");
        }
        return getSslSocket(context).getSocketFactory();
    }

    public static SSLContext getSslSocket(Context appContext) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");

            // The trust store is a BKS keystore read from a raw resource and unlocked with
            // AppConfig.HTTPS_PW.
            KeyStore tks = KeyStore.getInstance("BKS");
            InputStream in = appContext.getResources().openRawResource(R.raw.iszt_all);
            try {
                tks.load(in, AppConfig.HTTPS_PW.toCharArray());
            } finally {
                // In finally, so the stream is closed even when load throws.
                in.close();
            }
            // Trust comes only from this keystore's entries rather than the system store; null key
            // managers mean no client certificate, and a null SecureRandom means the default
            // source.
            tmf.init(tks);
            sslContext.init(null, tmf.getTrustManagers(), null);

        } catch (Exception e) {
            // Any failure is only logged. The result is then null if SSLContext creation itself
            // failed, or an uninitialized context if a later step failed.
            LogUtil.e(e.getMessage());
        }
        return sslContext;
    }

    /**
     * @param hosts:域名，使用平台默认的域名校验
     */
    protected static HostnameVerifier getHostnameVerifier(final String[] hosts) {
        // Returns the platform default verifier for every call.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }


}
