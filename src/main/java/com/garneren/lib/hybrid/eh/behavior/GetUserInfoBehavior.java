/*
 * Holds a bridge handler and the UserInfo shape for user data sent to a web page. The handler
 * builds a Gson and an empty UserInfo inside a try block, prints the stack trace of any exception,
 * and makes no call on the callback.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class GetUserInfoBehavior implements BehaviorHandler, Serializable {
    @Override
    public void handler(Context context, String data, CallBackFunction function, NativeResponse nativeResponse) {
        try {
            Gson gson = new Gson();
            UserInfo userInfoBean = new UserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fields bind to JSON keys through SerializedName, so a field can be renamed without changing
     * the key the page sees.
     */
    public static class UserInfo {
        @SerializedName("isAuth")
        public boolean isAuth;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("token")
        public String token;

        @SerializedName("userId")
        public String userId;

        @SerializedName("userName")
        public String userName;
    }
}
