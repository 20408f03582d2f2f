package com.garneren.lib.net.resp;

import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.functions.Consumer;

/**
 * Error consumer: an {@link ApiV2Error} goes to {@link #onV2Error} with the server's string code;
 * any other error goes to {@link #onError} with the code and text from NetExceptionHandler, and
 * from there, unless overridden, to onV2Error with the code as a string.
 */
public class BaseRespThrowableObserver implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ApiV2Error) {
            ApiV2Error error = (ApiV2Error) throwable;
            onV2Error(error.code, error.msg);
        } else {
            onError(NetExceptionHandler.getExceptionWithCode(throwable),
                    NetExceptionHandler.handleException(throwable));
        }
    }

    public void onError(int code, String msg) {
        onV2Error(String.valueOf(code), msg);
    }

    public void onV2Error(String code, String msg) {
    }
}
