/*
 * Singleton facade over the library login manager; most methods just forward config, listeners and
 * events to that delegate. login picks a path by loginType. One path opens LoginActivity carrying
 * the user's token and phone numbers; the other starts face login with a phone number. A face
 * success passes the returned data to the delegate as a token, and a face failure falls back to
 * LoginActivity.
 */
package com.garneren.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.face.FaceBaseParams;
import com.garneren.lib.face.FaceStateListener;
import com.garneren.lib.login.ActivityListener;
import com.garneren.lib.login.LoginConfig;
import com.garneren.lib.login.LoginStateListener;
import com.garneren.lib.login.LoginUserConfig;
import com.garneren.lib.login.RetryListener;
import com.garneren.module.face.FaceManager;
import com.garneren.module.login.activity.LoginActivity;

public class LoginManager {

    /**
     * volatile plus the second null check inside the lock make the double-checked locking publish
     * a fully built instance, so concurrent first calls create only one.
     */
    private static volatile LoginManager instance;

    /**
     * All login state lives in the library manager; this class keeps none of its own.
     */
    private com.garneren.lib.login.LoginManager loginDelegate;

    private LoginManager() {
        loginDelegate = com.garneren.lib.login.LoginManager.getInstance();
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置公共的登录参数
     */
    public void setLoginCallback(LoginConfig config) {
        loginDelegate.setLoginConfig(config);
    }

    /**
     * 设置retryListener
     */
    public void setUserCallback(RetryListener retryListener) {
        loginDelegate.setRetryListener(retryListener);
    }

    /**
     * 获取retryListener
     */
    public RetryListener getUser() {
        return loginDelegate.getRetryListener();
    }

    /**
     * 添加登录状态监听
     */
    public void setLogoutCallback(LoginStateListener logoutCallback) {
        loginDelegate.addLoginStateListener(logoutCallback);
    }

    /**
     * 按登录方式打开登录页或发起人脸登录
     *
     * @param loginType  loginAll、loginVcode 或 loginFace
     * @param userConfig 用户相关配置，LoginUserConfig
     */
    public void login(Context context, String loginType, LoginUserConfig userConfig) {
        Intent intent = new Intent();
        // Both types open the same LoginActivity. The extras are added only when userConfig is
        // non-null, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        if ("loginAll".equals(loginType)
                || "loginVcode".equals(loginType)) {
            intent.setClass(context, LoginActivity.class);
            if (userConfig != null) {
                intent.putExtra("token", userConfig.getToken());
                intent.putExtra("lastUserPhoneNum", userConfig.getLastPhoneNum());
                intent.putExtra("phoneNum", userConfig.getPhoneNum());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if ("loginFace".equals(loginType)) {
            // Face login needs a phone number from userConfig or, failing that, from FaceManager's
            // params config. A null userConfig aborts even when the params config has a number,
            // because the builder below reads userConfig.
            if (userConfig == null
                    || (TextUtils.isEmpty(userConfig.getPhoneNum())
                    && TextUtils.isEmpty(FaceManager.getInstance().getParamsConfig().getPhoneNum()))) {
                Log.e("LoginManager", "face login need phoneNum, so LoginParamsConfig should not be null or phoneNum empty");
                return;
            }
            // Every callback, onStart included, unregisters this listener from FaceManager.
            FaceStateListener stateListener = new FaceStateListener() {
                @Override
                public void onSuccess(String data) {
                    FaceManager.getInstance().removeResultListener(this);
                    loginWithFaceToken(data);
                }

                @Override
                public void onFailed(int code, String msg) {
                    FaceManager.getInstance().removeResultListener(this);
                    // On failure, the intent created above is reused to open the regular login
                    // page; in this branch it carries no extras.
                    intent.setClass(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onStart() {
                    FaceManager.getInstance().removeResultListener(this);
                }
            };
            FaceManager.getInstance().addResultListener(stateListener);
            FaceBaseParams.FaceBaseParamsBuilder faceParamsBuilder = new FaceBaseParams.FaceBaseParamsBuilder();
            // userConfig's number takes priority over the params config. If both were empty the
            // check above has already returned, so withPhoneNum is always called here.
            if (!TextUtils.isEmpty(userConfig.getPhoneNum())) {
                faceParamsBuilder.withPhoneNum(userConfig.getPhoneNum());
            } else if (!TextUtils.isEmpty(FaceManager.getInstance().getParamsConfig().getPhoneNum())) {
                faceParamsBuilder.withPhoneNum(FaceManager.getInstance().getParamsConfig().getPhoneNum());
            }
            FaceManager.getInstance().startFaceLogin(context, faceParamsBuilder.build());
        } else {
            // Any other loginType, null included, is only logged and nothing is started.
            Log.e("LoginManager", "you loginType is not surpport, please check you loginType whether in LoginConfig");
        }
    }

    /**
     * Reports success to the delegate with the token; the face login onSuccess callback routes its
     * data through here.
     */
    public void loginWithFaceToken(String token) {
        loginDelegate.notifySuccess(token);
    }

    public void logout() {
        loginDelegate.notifyClose();
    }

    /**
     * 设置账户相关的回调
     */
    public void setAccountCallback(ActivityListener accountCallback) {
        loginDelegate.setActivityListener(accountCallback);
    }

    /**
     * 绑定activity
     */
    public void bindActivity(Activity activity) {
        loginDelegate.triggerActivity(activity);
    }

    /**
     * 若activity是未结束的LoginActivity，更新为新的手机号
     *
     * @param newPhoneNum 新的手机号
     */
    public void refreshMobile(Activity activity, String newPhoneNum) {
        // The instanceof test also rejects null. A finishing activity is skipped so no update
        // reaches a page that is already closing.
        if (activity != null && activity instanceof LoginActivity && !activity.isFinishing()) {
            ((LoginActivity) activity).refreshNewMobile(newPhoneNum);
        }
    }

}
