package com.garneren.lib.hybrid.eh.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * "PASC.app.callPhone": opens the dialer on the page's number ({"phoneNum": "..."}); the user places
 * the call.
 */
public class CallPhoneBehavior implements BehaviorHandler, Serializable {

    static class CallPhoneParams {
        @SerializedName("phoneNum")
        String phoneNum;
    }

    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        CallPhoneParams params = null;
        try {
            params = new Gson().fromJson(data, CallPhoneParams.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (params == null || TextUtils.isEmpty(params.phoneNum)) {
            nativeResponse.code = -1;
            nativeResponse.message = "phone number is empty";
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.phoneNum));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            nativeResponse.code = 0;
        }
        function.onCallBack(new Gson().toJson(nativeResponse));
    }
}
