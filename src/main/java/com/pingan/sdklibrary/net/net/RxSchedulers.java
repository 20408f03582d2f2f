package com.pingan.sdklibrary.net.net;

import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.api.CommonApiInterface;
import com.pingan.sdklibrary.net.utils.NetUtil;

import io.reactivex.a.e;
import io.reactivex.disposables.b;
import io.reactivex.e.a;
import io.reactivex.m;
import io.reactivex.p;
import io.reactivex.q;

public class RxSchedulers {
    public static <T> q<T, T> compose() {
        return new q<T, T>() {
            @Override
            public p<T> apply(m<T> upstream) {
                return upstream
                        .f(a.ZT())//io线程执行
                        .c(new e<b>() {
                                      @Override
                                      public void accept(b disposable) throws Exception {
                                          if (!NetUtil.isNetworkAvailable()) {
                                              Toast.makeText(CommonApiInterface.sContext, R.string.toast_network_error, Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }
                        ).e(io.reactivex.android.b.a.YW()).g(a.ZT());
            }
        };
    }
}
