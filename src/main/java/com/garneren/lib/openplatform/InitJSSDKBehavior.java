package com.garneren.lib.openplatform;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "PASC.app.initJSSDK": a third-party page names its open-platform app id ({"appId": "..."}) before
 * it may ask for the user's authorisation.
 */
public class InitJSSDKBehavior implements BehaviorHandler, Serializable {

    static class InitParams {
        @SerializedName("appId")
        String appId;
    }

    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        InitParams params = null;
        try {
            params = new Gson().fromJson(data, InitParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (params == null || TextUtils.isEmpty(params.appId)) {
            nativeResponse.code = -1;
            nativeResponse.message = "appId is empty";
        } else {
            PascOpenPlatform.getInstance().markInited(params.appId);
            nativeResponse.code = 0;
        }
        function.onCallBack(new Gson().toJson(nativeResponse));
    }
}
