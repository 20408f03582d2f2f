/*
 * Consumer base that turns a Throwable item into an error code and message from
 * NetExceptionHandler and passes them to onError; any item that is not a Throwable is ignored.
 */
package com.garneren.business.base.net.base;

import com.garneren.business.base.net.NetExceptionHandler;

import io.reactivex.functions.Consumer;

/**
 * 网络请求响应错误处理
 */

public abstract class BaseRespConsumer<T> implements Consumer<T> {
    public abstract void onError(int code, String msg);
    @Override
    public void accept(T t) throws Exception {
        if (t instanceof Throwable){
            Throwable throwable = (Throwable)t;
            int code = NetExceptionHandler.getExceptionWithCode(throwable);
            onError(code, NetExceptionHandler.handleException(throwable));
        }
    }
}
