package com.garneren.lib.openplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * "PASC.app.initJSSDK": a third-party page names its open-platform app id ({"appId": "..."}) before
 * it may ask for the user's authorisation. The open-platform service at the provider's base URL
 * (openplatform/app/check) says whether the id is registered, and an init code, when sent, was issued
 * to it; a refusal goes to the provider's onOpenPlatformError and the page gets -1.
 */
public class InitJSSDKBehavior implements BehaviorHandler, Serializable {

    static class InitParams {
        @SerializedName("appId")
        String appId;
        /** Sent by a native SDK's init ({@code OpenPlatformForThird}): the code the service issued to the app id. */
        @SerializedName("initCode")
        String initCode;
    }

    @Override
    public void handler(Context context, String data, final CallBackFunction function, final NativeResponse nativeResponse) {
        InitParams params = null;
        try {
            params = new Gson().fromJson(data, InitParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (params == null || TextUtils.isEmpty(params.appId)) {
            nativeResponse.code = -1;
            nativeResponse.message = "appId is empty";
            function.onCallBack(new Gson().toJson(nativeResponse));
            return;
        }
        final String appId = params.appId;
        final OpenPlatformProvider provider = PascOpenPlatform.getInstance().getProvider();
        Request request = new Request.Builder().url(provider.getOpenPlatformBaseUrl() + "openplatform/app/check")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params))).build();
        final Handler main = new Handler(Looper.getMainLooper());
        NetManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BaseResp<?> resp = null;
                try {
                    resp = new Gson().fromJson(response.body().string(), BaseResp.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                answer(resp == null ? -1 : resp.code, resp == null ? "bad answer" : resp.msg);
            }

            /** On the main thread: 200 marks the app id inited, anything else is the service's refusal. */
            private void answer(final int code, final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            PascOpenPlatform.getInstance().markInited(appId);
                            nativeResponse.code = 0;
                        } else {
                            provider.onOpenPlatformError(code, message);
                            nativeResponse.code = -1;
                            nativeResponse.message = message;
                        }
                        function.onCallBack(new Gson().toJson(nativeResponse));
                    }
                });
            }
        });
    }
}
