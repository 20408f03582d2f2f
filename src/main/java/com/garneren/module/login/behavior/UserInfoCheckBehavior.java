/*
 * Answers the web layer with the cached login user info as JSON. setUserInfo must run before
 * handler. handler copies the validate code and last login time from envSafeInfo, plus the head
 * image and the mobile, into UserInfoResponse.UserInfo. It then sends the Gson JSON, with code 0
 * and an empty message, through callBackFunction.
 */
package com.garneren.module.login.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.login.bean.LoginUserInfo;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

/**
 *
 * description ：检查用户登录sdk是否有数据
 */
public class UserInfoCheckBehavior implements BehaviorHandler, Serializable {
    private transient LoginUserInfo loginInfo;
    private transient String mobile;

    public void setUserInfo(LoginUserInfo loginInfo, String mobile) {
        this.mobile = mobile;
        this.loginInfo = loginInfo;
    }

    @Override
    public void handler(Context context, String s, CallBackFunction callBackFunction, NativeResponse nativeResponse) {
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        UserInfoResponse.UserInfo userInfo = new UserInfoResponse.UserInfo();
        userInfo.validateCode = loginInfo.envSafeInfo.validateCode;
        userInfo.lastLoginTime = loginInfo.envSafeInfo.lastLoginTime;
        userInfo.avatarImage = loginInfo.headImg;
        userInfo.mobile = mobile;
        // TextUtils.isEmpty is true for null as well, so missing strings are sent as "" instead of
        // being left out; Gson omits null fields by default.
        if (TextUtils.isEmpty(loginInfo.headImg)) {
            userInfo.avatarImage = "";
        }
        if (TextUtils.isEmpty(userInfo.validateCode)) {
            userInfo.validateCode = "";
        }
        if (TextUtils.isEmpty(userInfo.mobile)) {
            userInfo.mobile = "";
        }
        userInfoResponse.code = 0;
        userInfoResponse.message = "";
        userInfoResponse.userInfo = userInfo;
        String json = new Gson().toJson(userInfoResponse);
        callBackFunction.onCallBack(json);
    }
}
