package com.garneren.lib.openplatform.forthird;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.openplatform.IBizCallback;
import com.garneren.lib.openplatform.InitJSSDKBehavior;
import com.garneren.lib.openplatform.OpenPlatformProvider;
import com.garneren.lib.openplatform.PascOpenPlatform;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The open platform for native third-party SDKs (such as the one-card SDK): the SDK inits with the
 * app id and init code its service gave it, which the open-platform service must have issued to that
 * app id (checked as a page's init is, by {@link InitJSSDKBehavior}), then asks for the user's
 * authorisation and gets a request id, the user's token, that its service exchanges for the user's
 * info. The token comes from the app's {@link OpenPlatformProvider}, after a login when nobody is
 * logged in.
 */
public class OpenPlatformForThird {
    /** Error code: the app id was not inited first. */
    public static final int ERROR_NOT_INITED = -10001;
    /** Error code: the app gave the open platform no provider. */
    public static final int ERROR_NO_PROVIDER = -10002;

    private static final OpenPlatformForThird INSTANCE = new OpenPlatformForThird();

    private final Set<String> initedAppIds = new HashSet<>();
    private RequestIdCallback requestIdCallback;

    public static OpenPlatformForThird getInstance() {
        return INSTANCE;
    }

    public OpenPlatformForThird setRequestIdCallback(RequestIdCallback callback) {
        this.requestIdCallback = callback;
        return this;
    }

    public void initJsSDK(Context context, final String appId, String initCode, String appName) {
        final RequestIdCallback callback = requestIdCallback;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(initCode)) {
            if (callback != null) {
                callback.initSuccess(ERROR_NOT_INITED, "init failed");
            }
            return;
        }
        if (PascOpenPlatform.getInstance().getProvider() == null) {
            if (callback != null) {
                callback.initSuccess(ERROR_NO_PROVIDER, "no open platform provider");
            }
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("appId", appId);
        params.addProperty("initCode", initCode);
        new InitJSSDKBehavior().handler(context, params.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NativeResponse answer = new Gson().fromJson(data, NativeResponse.class);
                if (answer.code == 0) {
                    initedAppIds.add(appId);
                }
                if (callback != null) {
                    callback.initSuccess(answer.code == 0 ? 0 : ERROR_NOT_INITED, answer.code == 0 ? "" : answer.message);
                }
            }
        }, new NativeResponse());
    }

    public void userAuth(Context context, String appId, String appName) {
        final RequestIdCallback callback = requestIdCallback;
        if (callback == null) {
            return;
        }
        if (!initedAppIds.contains(appId)) {
            callback.authfail(ERROR_NOT_INITED, "JS SDK not inited");
            return;
        }
        OpenPlatformProvider provider = PascOpenPlatform.getInstance().getProvider();
        if (provider == null) {
            callback.authfail(ERROR_NO_PROVIDER, "no open platform provider");
            return;
        }
        provider.getUserToken(new IBizCallback() {
            @Override
            public void onLoginSuccess(String token) {
                callback.getRequestId(token, 0);
            }
        });
    }
}
