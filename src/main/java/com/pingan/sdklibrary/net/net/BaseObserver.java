/*
 * Routes BaseCallModel responses on sub_code, like the hook-based observer, but its hooks are
 * abstract and it adds an optional loading dialog. onStart shows a ProgressHUD when enabled, and
 * onComplete or onError dismisses it, so the dialog covers the whole call. Subclasses must
 * implement all four hooks.
 */
package com.pingan.sdklibrary.net.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.net.view.ProgressHUD;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<BaseCallModel<T>> {
    private Context mContext;
    private boolean mShowProgress = true;
    private ProgressHUD progressDialog = null;

    //服务正常返回
    public static final int RESULRCODE_OK = 10000;
    //业务返回自动登录提示
    public static final int RESULRCODE_TOKEN_ERROR = 20000;
    //错误
    public static final int RESULRCODE_ERROR = 0;

    private static final String CONNECTTIMEOUTEXCEPTION = "org.apache.http.conn.ConnectTimeoutException";
    private static final String SOCKETTIMEOUTEXCEPTION = "java.net.SocketTimeoutException";

    protected BaseObserver(Context context) {
        this.mContext = context;
    }

    /**
     * Pass false to skip the loading dialog; the one-argument constructor leaves it enabled.
     */
    protected BaseObserver(Context context, boolean isShowProgress) {
        this.mContext = context;
        this.mShowProgress = isShowProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // DisposableObserver calls onStart from onSubscribe, so the dialog is shown directly on
        // the thread that calls subscribe.
        if (mShowProgress) {
            progressDialog = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.progress_loading), false);
        }
    }

    @Override
    public void onNext(BaseCallModel<T> model) {
        switch (model.sub_code) {
            case RESULRCODE_OK:
                onSucess(model.data);
                break;
            // A sub_code of 0 with a non-null data still goes to onSucess; only a null payload
            // becomes onFail(sub_msg).
            case RESULRCODE_ERROR:
                if (model.data != null) {
                    onSucess(model.data);
                } else {
                    onFail(model.sub_msg);
                }
                break;
            case RESULRCODE_TOKEN_ERROR:
                onAutoLogin();
                // The hook runs, and then the logout broadcast goes out through this observer's
                // own context.
                mContext.sendBroadcast(new Intent("com.uniriho.logout"));
                break;
            default:
                onFail(model.sub_msg);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any exception from dismissing is swallowed and the field is cleared in finally, so the
        // timeout toast and the onError hook still run.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception E) {
        } finally {
            progressDialog = null;
        }
        String error = e.getClass().getName();
        // Exact class-name match: a subclass of either timeout type gets no toast but still
        // reaches onError().
        if (error.equals(SOCKETTIMEOUTEXCEPTION) || error.equals(CONNECTTIMEOUTEXCEPTION)) {
            Toast.makeText(mContext, "连接服务超时", Toast.LENGTH_SHORT).show();
        }
        onError();
    }

    @Override
    public void onComplete() {
        // onNext does not dismiss the dialog, so it stays up while the success or fail hook runs
        // and closes only here or in onError.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public abstract void onError();

    public abstract void onFail(String message);

    public abstract void onSucess(T t);

    public abstract void onAutoLogin();
}
