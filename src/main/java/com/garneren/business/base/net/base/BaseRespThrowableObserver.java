/*
 * Error-only consumer that logs the throwable, tagged with BaseRespObserver's simple name, then
 * passes its NetExceptionHandler code and message to the abstract onError.
 */
package com.garneren.business.base.net.base;

import com.garneren.business.base.net.NetExceptionHandler;
import com.garneren.lib.log.LogUtils;

import io.reactivex.functions.Consumer;

public abstract class BaseRespThrowableObserver implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        LogUtils.e(BaseRespObserver.class.getSimpleName(), throwable);
        onError(NetExceptionHandler.getExceptionWithCode(throwable), NetExceptionHandler.handleException(throwable));
    }

    abstract public void onError(int code, String msg);
}
