/*
 * Holds an action back until the user has logged in. loginIfNeeded runs a LoginAction at once when
 * a user is logged in. Otherwise login stores the callback, registers one shared LoginCallback
 * with UserManager and opens the login flow through LoginManager. On a reported login, that
 * listener calls resumePending, which either replays a click on the stored View or runs the stored
 * LoginAction, then forgets it. Pending callbacks live in fields of this process-wide singleton,
 * so only the latest one of each kind survives.
 */
package com.garneren.business.user;

import android.content.Context;
import android.view.View;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.login.LoginUserConfigBuilder;
import com.garneren.module.login.LoginManager;

import java.lang.ref.WeakReference;

public class LoginHelper {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LoginHelper instance;

    private String callerName;
    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    public <T> void loginIfNeeded(Context context, T callback) {
        Context innerContext = resolveContext(context);
        if (UserManager.getInstance().isLogin()) {
            // When a user is already logged in, only a LoginAction is run; any other callback
            // type, such as a View, is ignored here.
            if (callback != null && callback instanceof com.garneren.lib.base.LoginAction) {
                com.garneren.lib.base.LoginAction device = (com.garneren.lib.base.LoginAction) callback;
                device.execute();
                clearPending();
            }
        } else {
            login(innerContext, callback);
        }
    }

    public <T> void login(Context context, T callback) {
        // 添加回调方法
        resolveContext(context);
        if (callback instanceof com.garneren.lib.base.LoginAction) {
            com.garneren.lib.base.LoginAction device = (com.garneren.lib.base.LoginAction) callback;
            pendingCallback = device;
        } else {
            // Anything that is not a LoginAction, null included, is held weakly so a pending View
            // does not keep its screen alive. A null callback gives a reference whose get() is
            // null, so resumePending falls through to pendingCallback.
            viewRef = new WeakReference<>(callback);
        }
        // 执行登录
        if (loginListener == null) {
            loginListener = new LoginCallback() {
                @Override
                public void onUserLogin() {
                    // 登录成功
                    LoginHelper.this.resumePending();
                }

                @Override
                public void onUserLogout() {
                }
            };
        }
        // Added on each login: the user manager drops LoginCallback listeners after a login or a
        // closed login screen.
        UserManager.getInstance().addLoginStateListener(loginListener);
        LoginUserConfigBuilder configBuilder = new LoginUserConfigBuilder();
        configBuilder.withLastPhoneNum(UserManager.getInstance()
                .getMobileNo());
        // The login screen is launched with the application object from AppProxy, not with the
        // passed context.
        LoginManager.getInstance().login(AppProxy.getInstance().getApplication(), "loginAll", configBuilder.build());
    }

    private WeakReference<Object> viewRef;
    private com.garneren.lib.base.LoginAction pendingCallback;
    private LoginCallback loginListener;

    public void resumePending() {
        // A live weak referent takes precedence: the view branch runs and leaves pendingCallback
        // as it is for a later resume.
        if (viewRef != null && viewRef.get() != null) {
            if (viewRef.get() instanceof View) {
                View view = (View) viewRef.get();
                if (view.getContext() == null) {
                    // invalid view
                    viewRef = null;
                    return ;
                }
                view.performClick();
            }
            viewRef = null;
        } else {
            if (pendingCallback != null) {
                pendingCallback.execute();
            }
            pendingCallback = null;
        }

        // 执行登录之前设置的回调
    }

    public void clearPending() {
        viewRef = null;
        pendingCallback = null;
    }

    private Context resolveContext(Context context) {
        Context innerContext;
        if (context != null) {
            callerName = context.getClass().getCanonicalName();
        } else {
            callerName = null;
        }
        innerContext = context;
        if (innerContext == null) {
            innerContext = AppProxy.getInstance()
                    .getContext();
        }
        return innerContext;
    }
}
