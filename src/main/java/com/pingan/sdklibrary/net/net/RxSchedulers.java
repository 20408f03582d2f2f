/*
 * Supplies a reusable transformer for network Observables: work subscribes on the io scheduler,
 * results arrive on the Android main thread, and disposal runs on io. If NetUtil reports no
 * network at subscription, a toast is shown and the request still proceeds.
 */
package com.pingan.sdklibrary.net.net;

import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.api.CommonApiInterface;
import com.pingan.sdklibrary.net.utils.NetUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> compose() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())//io线程执行
                        .doOnSubscribe(new Consumer<Disposable>() {
                                      @Override
                                      public void accept(Disposable disposable) throws Exception {
                                          // Placed below subscribeOn, this runs on the thread that
                                          // calls subscribe, before the switch to io.
                                          if (!NetUtil.isNetworkAvailable()) {
                                              Toast.makeText(CommonApiInterface.sContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
            }
        };
    }
}
