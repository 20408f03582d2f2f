/*
 * Process-wide holder for login state: it keeps the endpoint config, the current user's token and
 * phone numbers, and the registered callbacks. Setup code fills it through setLoginConfig,
 * setLoginUserConfig or initFromIntent, request code reads the configs back, and the login flow
 * reports outcomes through notifySuccess, notifyClose and triggerActivity, which fan out to the
 * listeners. The config getters never return null, handing back empty configs instead.
 */
package com.garneren.lib.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;

public class LoginManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile LoginManager instance;
    private HashSet<LoginStateListener> loginStateListeners;
    private LoginUserConfig loginUserConfig;
    private LoginConfig loginConfig;
    private RetryListener retryListener;
    private ActivityListener activityListener;

    /**
     * Starts with an empty config rather than null, so getLoginConfig only reaches its fallback
     * after setLoginConfig(null).
     */
    private LoginManager() {
        init();
        loginConfig = new LoginConfigBuilder().build();
    }

    private void init() {
        loginStateListeners = new HashSet<>();
    }

    /**
     * The outer check skips locking once the instance exists; the inner one, under the lock, stops
     * two threads that both saw null from creating two managers.
     */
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
     * Replaces the whole user config: extras missing from the intent become null fields, e.g. an
     * intent with only "token" clears any stored phone numbers.
     */
    public void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        LoginUserConfigBuilder loginUserConfigBuilder = new LoginUserConfigBuilder();
        loginUserConfigBuilder.withToken(intent.getStringExtra("token"))
                .withPhoneNum(intent.getStringExtra("phoneNum"))
                .withLastPhoneNum(intent.getStringExtra("lastUserPhoneNum"));
        setLoginUserConfig(loginUserConfigBuilder.build());
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    public LoginConfig getLoginConfig() {
        // The fallback config is new on each call and not stored, so setters applied to it are
        // lost.
        if (loginConfig == null) {
            Log.e("LoginManager", "loginConfig is null, it will be get server data failed, " +
                    "you need to initConfig()");
            return new LoginConfigBuilder().build();
        }
        return loginConfig;
    }

    public void setLoginUserConfig(LoginUserConfig loginUserConfig) {
        this.loginUserConfig = loginUserConfig;
    }

    public LoginUserConfig getLoginUserConfig() {
        // Same fallback for the user config: a fresh one with all fields null, not stored.
        if (loginUserConfig == null) {
            Log.e("LoginManager", "loginUserConfig is null, it will be get server data failed, " +
                    "you need to initLoginParamsConfig()");
            return new LoginUserConfigBuilder().build();
        }
        return loginUserConfig;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public RetryListener getRetryListener() {
        return retryListener;
    }

    public void addLoginStateListener(LoginStateListener loginStateListener) {
        // A HashSet, so adding the same listener twice registers it once. Listeners stay
        // registered until removeLoginStateListener is called.
        loginStateListeners.add(loginStateListener);
    }

    public void removeLoginStateListener(LoginStateListener loginStateListener) {
        loginStateListeners.remove(loginStateListener);
    }

    /**
     * Calls onSuccess on each registered listener in HashSet iteration order, which is
     * unspecified; with no listeners it does nothing.
     */
    public void notifySuccess(String token) {
        if (loginStateListeners == null || loginStateListeners.isEmpty()) {
            return;
        }
        for (LoginStateListener loginStateListener : loginStateListeners) {
            loginStateListener.onSuccess(token);
        }
    }

    public void setActivityListener(ActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    /**
     * Only the most recently set ActivityListener is told; with none set, the activity is ignored.
     */
    public void triggerActivity(Activity activity) {
        if (activityListener != null) {
            activityListener.onActivityReady(activity);
        }
    }

    public void notifyClose() {
        if (loginStateListeners == null || loginStateListeners.isEmpty()) {
            return;
        }
        for (LoginStateListener loginStateListener : loginStateListeners) {
            loginStateListener.onClose();
        }
    }
}
