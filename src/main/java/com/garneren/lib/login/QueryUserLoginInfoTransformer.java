/*
 * RxJava transformer that turns a stream of BaseV2Resp<String> into its data strings. It fails
 * fast when the network is unavailable, runs the request on the io scheduler, treats any response
 * code other than "200" as an error and delivers results on the Android main thread. Apply it with
 * compose on the request observable.
 */
package com.garneren.lib.login;

import android.util.Log;

import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class QueryUserLoginInfoTransformer implements
        ObservableTransformer<BaseV2Resp<String>, String> {

    @Override
    public ObservableSource<String> apply(Observable<BaseV2Resp<String>> upstream) {
        return upstream
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.v("LoginTest", "QueryUserLoginInfoTransform当前网络不佳-1");
                        if (!NetworkUtil.isNetworkAvailable()) {
                            Log.v("LoginTest", "QueryUserLoginInfoTransform当前网络不佳\u20142");
                            throw new ApiError(-1, "当前网络不佳，请稍后重试");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseV2Resp<String>, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(BaseV2Resp<String> resp) throws Exception {
                        // The code is compared as a string: "200" passes, anything else, including
                        // null, becomes an ApiV2Error carrying the server code and message.
                        if (!"200".equals(resp.code)) {
                            throw new ApiV2Error(resp.code, resp.msg);
                        }
                        return Observable.just(resp.data);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static QueryUserLoginInfoTransformer create() {
        return new QueryUserLoginInfoTransformer();
    }
}
