/*
 * Base RxJava observer for calls that return a BaseCallModel envelope. onNext switches on sub_code
 * and routes to overridable hooks. onError shows a toast for timeouts and then calls the
 * no-argument onError hook. Every hook does nothing by default, so a subclass overrides only the
 * ones it needs. This observer shows no loading dialog.
 */
package com.pingan.sdklibrary.net.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.pingan.sdklibrary.api.CommonApiInterface;

import io.reactivex.observers.DisposableObserver;

public abstract class AgentObserver<T> extends DisposableObserver<BaseCallModel<T>> {

    private Context mContext;
    private boolean mShowProgress = true;

    //服务正常返回
    public static final int RESULRCODE_OK = 10000;
    //业务返回自动登录提示
    public static final int RESULRCODE_TOKEN_ERROR = 20000;
    //错误
    public static final int RESULRCODE_ERROR = 0;

    private static final String CONNECTTIMEOUTEXCEPTION = "org.apache.http.conn.ConnectTimeoutException";
    private static final String SOCKETTIMEOUTEXCEPTION = "java.net.SocketTimeoutException";



    protected AgentObserver(Context context) {
        this.mContext = context;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(BaseCallModel<T> model) {
        new GsonBuilder().disableHtmlEscaping().create().toJson(model);
        switch (model.sub_code) {
            case RESULRCODE_OK:
                onSucess(model.data);
                break;
            // A sub_code of 0 still counts as success when data is present; only a null payload
            // goes to onFail with sub_msg.
            case RESULRCODE_ERROR:
                if(model.data != null){
                    onSucess(model.data);
                }else{
                    onFail(model.sub_msg);
                }
                break;
            // The hook runs first, and then the logout broadcast is sent through the static
            // CommonApiInterface.sContext rather than through mContext.
            case RESULRCODE_TOKEN_ERROR:
                onAutoLogin();
                CommonApiInterface.sContext.sendBroadcast(new Intent("com.uniriho.logout"));
                break;
            default:
                onFail(model.sub_msg);
                break;
        }
    }


    @Override
    public void onError(Throwable e) {
        String error = e.getClass().getName();
        // Comparing class names matches only these exact classes, not their subclasses, and needs
        // no compile-time reference to the Apache class.
        if (error.equals(SOCKETTIMEOUTEXCEPTION) || error.equals(CONNECTTIMEOUTEXCEPTION)) {
            Toast.makeText(mContext, "连接服务超时", Toast.LENGTH_SHORT).show();
        }
        // Runs for every error, whether or not it was a timeout.
        onError();
    }

    @Override
    public void onComplete() {

    }


    public void onError(){

    }
    public void onFail(String message) {

    }

    public void onSucess(T t) {

    }


    public void onAutoLogin() {

    }


}
