package com.garneren.lib.net.resp;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Single observer for unwrapped responses: the payload goes to {@link #onSuccess}, errors are
 * split as in {@link BaseRespThrowableObserver}.
 */
public abstract class BaseRespObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        new BaseRespThrowableObserver() {
            @Override
            public void onError(int code, String msg) {
                BaseRespObserver.this.onError(code, msg);
            }

            @Override
            public void onV2Error(String code, String msg) {
                BaseRespObserver.this.onV2Error(code, msg);
            }
        }.accept(e);
    }

    public void onError(int code, String msg) {
        onV2Error(String.valueOf(code), msg);
    }

    public void onV2Error(String code, String msg) {
    }
}
