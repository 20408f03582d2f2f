/*
 * Single observer base with empty subscribe and success hooks; subclasses override whichever error
 * overload they need.
 */
package com.garneren.business.base.net.base;

import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.lib.log.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

/**
 * 网络请求响应错误处理
 */

public abstract class BaseRespObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable t) {
        LogUtils.e(BaseRespObserver.class.getSimpleName(), t);
        // Each error calls both overloads in turn, the code form first, so a subclass that
        // overrides both gets two callbacks per failure.
        onError(NetExceptionHandler.getExceptionWithCode(t), NetExceptionHandler.handleException(t));
        onError(NetExceptionHandler.handleException(t));
    }

    public void onError(int code, String msg) {
    }

    public void onError(String msg) {

    }
}
