/*
 * Answers a web page's request for the signed-in user. With no token in UserManager, it replies
 * with code -1 and an error message. Otherwise it fills UserInfo with the token, id, mobile, name
 * and verification flag, sets code 0 and sends the response as JSON through the callback.
 */
package com.pingan.cs.behavoirs.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.user.UserManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class GetUserInfoBehavior implements BehaviorHandler, Serializable {

    public static class UserInfo{
        /**
         * These SerializedName keys are the JSON field names the page receives inside data.
         */
        @SerializedName("token")
        public String token;

        @SerializedName("userId")
        public String userId;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("userName")
        public String userName;

        @SerializedName("isAuth")
        public boolean isAuth;
    }

    @Override
    public void handler(Context context, String action, CallBackFunction callBackFunction,
                        NativeResponse nativeResponse) {
        // Any exception ends the call without a reply through the callback.
        try {
            Gson gson = new Gson();
            UserInfo userInfo = new UserInfo();
            // TextUtils.isEmpty treats both null and "" as signed out.
            if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                nativeResponse.code = -1;
                nativeResponse.message = "user info invalid";
                callBackFunction.onCallBack(gson.toJson(nativeResponse));
            } else {
                userInfo.token = UserManager.getInstance().getToken();
                userInfo.userId = UserManager.getInstance().getUserId();
                userInfo.mobile = UserManager.getInstance().getMobileNo();
                userInfo.userName = UserManager.getInstance().getUserName();
                userInfo.isAuth = UserManager.getInstance().isVerified();
                nativeResponse.data = userInfo;
                nativeResponse.code = 0;

                callBackFunction.onCallBack(gson.toJson(nativeResponse));
            }
        } catch (Exception e) {
        }
    }
}
