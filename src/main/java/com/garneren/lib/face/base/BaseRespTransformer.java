/*
 * Unwraps a Single of BaseResp into its data after a network check, turns codes other than 200
 * into a reported ApiError, and delivers results on the Android main thread.
 */
package com.garneren.lib.face.base;

import com.garneren.lib.base.util.NetworkUtil;
import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class BaseRespTransformer<T> implements SingleTransformer<BaseResp<T>, T> {

  private BaseRespTransformer() {
  }

  public static <R> BaseRespTransformer<R> create() {
    return new BaseRespTransformer<R>();
  }

  @Override
  public SingleSource<T> apply(Single<BaseResp<T>> upstream) {
    // A throw inside doOnSubscribe ends the chain with onError before the request runs, so offline
    // callers get an ApiError with code -1.
    return upstream.doOnSubscribe(new Consumer<Disposable>() {
      @Override
      public void accept(Disposable disposable) {
        if (!NetworkUtil.isNetworkAvailable()) {
          throw new ApiError(-1, "当前网络不佳，请稍后重试");
        }
      }
    }).subscribeOn(Schedulers.io())
        .flatMap(new Function<BaseResp<T>, SingleSource<? extends T>>() {
          @Override
          public SingleSource<? extends T> apply(BaseResp<T> resp) {
            int code = resp.code;
            // A code other than 200 is reported to FaceLibManager, then thrown, which flatMap
            // turns into onError; a 200 with null data also errors, since Single.just rejects
            // null.
            if (code != 200) {
              // 错误处理
              FaceLibManager.getInstance()
                  .notifyError(resp.code, resp.msg);
              // 抛出apiError
              throw new ApiError(resp.code, resp.msg);
            } else {
              // 传递业务数据
              return Single.just(resp.data);
            }
          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }
}
