package com.garneren.lib.net.transform;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps a {@link BaseResp} into its data: code 200 is success, any other code is raised as
 * {@link ApiError}. The caller chooses the schedulers.
 */
public class RespTransformer<T> implements SingleTransformer<BaseResp<T>, T> {

    private RespTransformer() {
    }

    public static <R> RespTransformer<R> newInstance() {
        return new RespTransformer<R>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
        return upstream.map(new Function<BaseResp<T>, T>() {
            @Override
            public T apply(BaseResp<T> resp) {
                if (resp.code != 200) {
                    throw new ApiError(resp.code, resp.msg);
                }
                return resp.data;
            }
        });
    }
}
