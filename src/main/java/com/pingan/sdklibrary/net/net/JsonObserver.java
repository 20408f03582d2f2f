/*
 * Observer for calls that emit raw JSONObject bodies. It routes on the integer "status" field,
 * with 1 for success, 2 for re-login and 0 for error. onStart posts an optional loading dialog to
 * the UI thread, and onComplete or onError dismisses it. An error status shows the "message" field
 * as a toast instead of calling onFail; any other status value goes to onFail.
 */
package com.pingan.sdklibrary.net.net;

import android.app.Activity;
import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.net.view.ProgressHUD;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

public abstract class JsonObserver<T> extends DisposableObserver<JSONObject> {
    private Activity mContext;
    private boolean mShowProgress = true;
    private ProgressHUD progressDialog = null;

    //服务正常返回
    public static final int RESULRCODE_OK = 1;
    //业务返回自动登录提示
    public static final int RESULRCODE_TOKEN_ERROR = 2;
    //错误
    public static final int RESULRCODE_ERROR = 0;

    private static final String CONNECTTIMEOUTEXCEPTION = "org.apache.http.conn.ConnectTimeoutException";
    private static final String SOCKETTIMEOUTEXCEPTION = "java.net.SocketTimeoutException";

    protected JsonObserver(Activity context) {
        this.mContext = context;
    }

    protected JsonObserver(Activity context, boolean isShowProgress) {
        this.mContext = context;
        this.mShowProgress = isShowProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // runOnUiThread runs the block at once on the UI thread and otherwise posts it. That lets
        // subscription happen on a background thread while the dialog still appears on the UI
        // thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShowProgress) {
                    progressDialog = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.progress_loading), false);
                }
            }
        });

    }

    @Override
    public void onNext(JSONObject jsonObject) {
        // A null emission is ignored and no hook runs.
        if(jsonObject != null){
            // optInt gives 0 when "status" is missing or not numeric, so such a body takes the
            // error branch and only toasts the message.
            int status = jsonObject.optInt("status");
            String message = jsonObject.optString("message");
            switch (status) {
                case RESULRCODE_OK:
                    onSucess(jsonObject);
                    break;
                case RESULRCODE_ERROR:
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    break;
                // Only the hook runs; no logout broadcast is sent for this status.
                case RESULRCODE_TOKEN_ERROR:
                    onAutoLogin();
                    break;
                default:
                    onFail(message);
                    break;
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        // The dialog is closed before the timeout toast and the onError hook.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String error = e.getClass().getName();
        if (error.equals(SOCKETTIMEOUTEXCEPTION) || error.equals(CONNECTTIMEOUTEXCEPTION)) {
            Toast.makeText(mContext, "网络异常,请检查网络是否可用", Toast.LENGTH_SHORT).show();
        }
        // Called for every error, timeout or not.
        onError();

    }

    @Override
    public void onComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public abstract void onError();

    public abstract void onFail(String message);

    public abstract void onSucess(JSONObject jsonObject);

    public abstract void onAutoLogin();

}
