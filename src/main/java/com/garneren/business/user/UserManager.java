/*
 * Process-wide facade that forwards each UserManagerApi call to one implementation supplied
 * through Installer.install. The first install builds the singleton and runs the implementation's
 * init at once, and later installs leave it in place. getInstance throws until an install has
 * happened. With no implementation held, getters return false or null, and clearSession,
 * setMobileNo and addDataCallback return silently. In the same case init, refreshSession,
 * setOnlineState and the login-state, completion and action registration methods throw a
 * RuntimeException.
 */
package com.garneren.business.user;

import android.content.Context;

import com.garneren.business.user.callback.ActionCallback;
import com.garneren.business.user.callback.CompletionCallback;
import com.garneren.business.user.callback.DataCallback;
import com.garneren.business.user.callback.LoginStateListener;
import com.garneren.lib.log.LogUtils;

import io.reactivex.disposables.Disposable;

public class UserManager implements UserManagerApi {

    /**
     * log tag
     */
    private final static String TAG = "d";

    /**
     * 用户管理
     */
    private static UserManager instance;

    /**
     * 用户管理
     */
    private UserManagerApi manager;

    /**
     * Runs init on the implementation as soon as it is wrapped, so a null implementation throws
     * NullPointerException here and the singleton stays unset.
     */
    private UserManager(UserManagerApi manager) {
        this.manager = manager;

        this.manager.init();
    }

    /**
     * Throws rather than returning null, so any call made before Installer.install fails at once
     * with this RuntimeException.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("UserManagerImp is null");
        }

        return instance;
    }

    @Override
    public void init() {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }

        // Calling this after install runs the implementation's init a second time, since the
        // constructor already ran it once.
        manager.init();
    }

    /**
     * Returns the implementation's Disposable so the caller can cancel the refresh; a missing
     * implementation throws instead of returning null.
     */
    @Override
    public Disposable refreshSession(Context context, String phoneNo) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }

        return manager.refreshSession(context, phoneNo);
    }

    @Override
    public boolean isCertified() {
        if (manager == null) {
            return false;
        }

        return manager.isCertified();
    }

    @Override
    public void clearSession() {
        if (manager == null) {
            return;
        }

        manager.clearSession();
    }

    @Override
    public String getSessionId() {
        if (manager == null) {
            return null;
        }

        return manager.getSessionId();
    }

    @Override
    public String getRefreshToken() {
        if (manager == null) {
            return null;
        }

        return manager.getRefreshToken();
    }

    @Override
    public String getMobileNo() {
        if (manager == null) {
            return null;
        }
        return manager.getMobileNo();
    }

    @Override
    public String getUserId() {
        if (manager == null) {
            return null;
        }
        return manager.getUserId();
    }

    @Override
    public String getUserName() {
        if (manager == null) {
            return null;
        }
        return manager.getUserName();
    }

    @Override
    public String getToken() {
        if (manager == null) {
            return null;
        }
        return manager.getToken();
    }

    @Override
    public boolean isLogin() {
        if (manager == null) {
            return false;
        }

        return manager.isLogin();
    }

    @Override
    public boolean isVerified() {
        if (manager == null) {
            return false;
        }

        return manager.isVerified();
    }

    @Override
    public void setMobileNo(String mobileNo) {
        if (manager == null) {
            return;
        }
        manager.setMobileNo(mobileNo);
    }

    @Override
    public void addDataCallback(DataCallback callback) {
        if (manager == null) {
            return;
        }
        manager.addDataCallback( callback);
    }

    @Override
    public void setOnlineState(OnlineState state) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.setOnlineState(state);
    }

    @Override
    public void refreshUserInfo() {
        manager.refreshUserInfo();
    }

    @Override
    public void addLoginStateListener(LoginStateListener listener) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.addLoginStateListener( listener);
    }

    @Override
    public void removeLoginStateListener(LoginStateListener listener) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.removeLoginStateListener(listener);
    }

    @Override
    public void addCompletionCallback(CompletionCallback callback) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.addCompletionCallback(callback);
    }

    @Override
    public void removeCompletionCallback(CompletionCallback callback) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.removeCompletionCallback(callback);
    }

    @Override
    public void addActionCallback(ActionCallback callback) {
        if (manager == null) {
            throw new RuntimeException("UserManagerImp is null");
        }
        manager.addActionCallback(callback);
    }

    public static class Installer {

        /**
         * Only the first call creates the singleton around its implementation; later calls log the
         * offered implementation and keep the installed one.
         */
        public static void install(Context context, UserManagerApi userManage) {
            LogUtils.d(TAG, "setInstance userManager==" + userManage);
            if (instance == null) {
                instance = new UserManager(userManage);
            }
        }
    }


}
