/*
 * Contract for the user-session implementation that UserManager wraps. It covers session and token
 * reads, login and verification flags, profile fields and online-state updates. It also registers
 * login-state, completion, action and data callbacks. UserManager forwards each call unchanged, so
 * the implementation's handling of null or repeated registration is what callers get.
 */
package com.garneren.business.user;

import android.content.Context;

import com.garneren.business.user.callback.ActionCallback;
import com.garneren.business.user.callback.CompletionCallback;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;

import io.reactivex.disposables.Disposable;

public interface UserManagerApi {

    /**
     * Called by UserManager's constructor on install, and again by each UserManager.init call.
     */
    void init();


    /**
     * 刷新sessionId
     *
     * @param phoneNo 手机号码
     */
    Disposable refreshSession(Context context, String phoneNo);


    /**
     * 是否认证了人像
     */
    boolean isCertified();

    /**
     * 清除session
     */
    void clearSession();

    /**
     * 获取sessionId
     */
    String getSessionId();

    /**
     * 获取刷新token
     */
    String getRefreshToken();

    /**
     * 是否登录
     */
    boolean isLogin();

    /**
     * 是否已认证
     */
    boolean isVerified();


    /**
     * 刷新用户信息
     */
    void refreshUserInfo();

    /**
     * 设置手机号码
     */
    void setMobileNo(String mobileNo);

    /**
     * 获取用户手机号码
     */
    String getMobileNo();
    /**
     * 获取UserId
     */
    String getUserId();

    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 获取token
     */
    String getToken();


    /**
     * 添加数据回调
     */
    void addDataCallback(DataCallback callback);

    /**
     * 设置用户在线状态
     */
    void setOnlineState(OnlineState state);

    /**
     * 添加登录状态监听
     */
    void addLoginStateListener(LoginStateListener listener);

    /**
     * 移除登录状态监听
     */
    void removeLoginStateListener(LoginStateListener listener);

    /**
     * 添加完成回调
     */
    void addCompletionCallback(CompletionCallback callback);

    /**
     * 移除完成回调
     */
    void removeCompletionCallback(CompletionCallback callback);

    /**
     * 添加action回调
     */
    void addActionCallback(ActionCallback callback);
}
