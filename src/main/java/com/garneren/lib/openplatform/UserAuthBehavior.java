package com.garneren.lib.openplatform;

import android.content.Context;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "PASC.app.userAuth": once the page's app id is inited, answers with the user's token, which the
 * app's provider gives at once when logged in and after a login otherwise.
 */
public class UserAuthBehavior implements BehaviorHandler, Serializable {

    static class AuthParams {
        @SerializedName("appId")
        String appId;
    }

    public static class AuthResult {
        @SerializedName("token")
        public String token;
    }

    @Override
    public void handler(Context context, String data, final CallBackFunction function, final NativeResponse nativeResponse) {
        AuthParams params = null;
        try {
            params = new Gson().fromJson(data, AuthParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        PascOpenPlatform platform = PascOpenPlatform.getInstance();
        if (params == null || !platform.isInited(params.appId) || platform.getProvider() == null) {
            nativeResponse.code = -1;
            nativeResponse.message = "JS SDK not inited";
            function.onCallBack(new Gson().toJson(nativeResponse));
            return;
        }
        platform.getProvider().getUserToken(new IBizCallback() {
            @Override
            public void onLoginSuccess(String token) {
                AuthResult result = new AuthResult();
                result.token = token;
                nativeResponse.code = 0;
                nativeResponse.data = result;
                function.onCallBack(new Gson().toJson(nativeResponse));
            }
        });
    }
}
