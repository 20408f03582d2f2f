/*
 * Gives screens one entry point to the login flow. The constructor builds a LoginPresenter from
 * the context, listener and service, and each instance method forwards to it unchanged. quickLogin
 * is static and needs no instance. Calling onDestroy lets the presenter stop its countdown, cancel
 * its requests and drop its face listener.
 */
package com.garneren.lib.login.facade;

import android.content.Context;
import android.content.Intent;

import com.garneren.lib.login.ApiCallback;
import com.garneren.lib.login.LoginService;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.login.presenter.LoginPresenter;

import io.reactivex.disposables.Disposable;

public class LoginFacade {

    /**
     * Set once in the constructor and never replaced, so every call on one facade reaches the same
     * presenter and its state.
     */
    LoginPresenter presenter;

    public LoginFacade(Context context, LoginListener view, LoginService repository) {
        presenter = new LoginPresenter(context, view, repository);
    }

    public void handleIntent(Intent intent) {
        presenter.handleIntent(intent);
    }

    public void checkFaceOpen(String phone) {
        presenter.checkFaceOpen(phone);
    }

    public void requestVcode(String phone, String verificationType) {
        presenter.requestVcode(phone, verificationType);
    }

    public void vcodeLogin(String phone, String vCode) {
        presenter.vcodeLogin(phone, vCode);
    }

    public void registerFaceListener() {
        presenter.registerFaceListener();
    }

    /**
     * 快速登录
     */
    public static Disposable quickLogin(String shortToken, String mobile, ApiCallback callback) {
        // The returned Disposable belongs to the caller, because onDestroy does not cancel this
        // request.
        return LoginPresenter.quickLogin(shortToken, mobile, callback);
    }

    public void onDestroy() {
        presenter.onDestroy();
    }
}
