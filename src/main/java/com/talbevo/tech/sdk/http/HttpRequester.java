package com.talbevo.tech.sdk.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs on OkHttp. The reply's JSON is parsed into the type argument of the callback; the
 * callback runs on OkHttp's thread.
 */
public class HttpRequester {
    private final OkHttpClient client;
    private final RequestConfig config;
    private final Gson gson = new Gson();

    private HttpRequester(RequestConfig config) {
        this.config = config;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public static HttpRequester create(RequestConfig config) {
        return new HttpRequester(config);
    }

    public <T> void post(String url, Map<String, String> params, Map<String, String> headers,
                         final ResponseCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(withHost(url)).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) request.header(e.getKey(), e.getValue());
        }
        final Type type = replyType(callback);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onNetworkError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                T reply;
                try {
                    if (!response.isSuccessful()) {
                        callback.onNetworkError("HTTP " + response.code());
                        return;
                    }
                    reply = gson.fromJson(response.body().string(), type);
                } catch (Exception e) {
                    callback.onNetworkError(e.toString());
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(reply);
            }
        });
    }

    /** The URL with its scheme, host and port replaced by the configured host, if there is one. */
    private String withHost(String url) {
        String host = config.host();
        if (host == null || host.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("://") + 3);
        if (host.endsWith("/")) host = host.substring(0, host.length() - 1);
        return host + (path < 0 ? "" : url.substring(path));
    }

    private static Type replyType(ResponseCallback<?> callback) {
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ResponseCallback.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
