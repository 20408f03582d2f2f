/*
 * Flowable subscriber base whose onNext and onComplete do nothing; a stream error is logged and
 * then passed to the abstract onError(int, String) as a code and message from NetExceptionHandler.
 */
package com.garneren.business.base.net.base;

import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.lib.log.LogUtils;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class BaseRespFlowableObserver<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {
        LogUtils.e(BaseRespFlowableObserver.class.getSimpleName(), t);
        onError(NetExceptionHandler.getExceptionWithCode(t),
                NetExceptionHandler.handleException(t));
    }

    @Override
    public void onComplete() {

    }

    public abstract void onError(int code, String msg);
}
