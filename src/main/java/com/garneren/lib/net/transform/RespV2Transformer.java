package com.garneren.lib.net.transform;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps a {@link BaseV2Resp} into its data. Code "200" is success; any other code is told to
 * {@link NetV2ObserverManager} and then raised as {@link ApiV2Error}. The request runs on the io
 * scheduler and the result, or the error, is delivered on the Android main thread.
 */
public class RespV2Transformer<T> implements SingleTransformer<BaseV2Resp<T>, T> {

    protected RespV2Transformer() {
    }

    public static <R> RespV2Transformer<R> newInstance() {
        return new RespV2Transformer<R>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseV2Resp<T>> upstream) {
        return upstream
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseV2Resp<T>, T>() {
                    @Override
                    public T apply(BaseV2Resp<T> resp) {
                        if (!"200".equals(resp.code)) {
                            NetV2ObserverManager.getInstance().notifyObservers(resp);
                            throw new ApiV2Error(resp.code, resp.msg);
                        }
                        // A "200" response without data ends in an error: a Single carries no null.
                        return resp.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
