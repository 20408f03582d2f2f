/*
 * Turns a login-check result sent from the web layer into a native quick login. handler parses the
 * string into LoginCheckResponse. When code is 0, it shows a loading dialog on the LoginActivity
 * given to setActivity and passes the token and the mobile from setMobile to
 * LoginFacade.quickLogin. Success notifies LoginManager, closes the calling activity and reports
 * true to loginByShortToken; a failed call, a non-zero code or an unparsed result reports false.
 * destroy cancels a pending login and drops the activity.
 */
package com.garneren.module.login.behavior;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garneren.lib.base.util.JsonUtils;
import com.garneren.lib.base.util.ToastUtil2;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.login.ApiCallback;
import com.garneren.lib.login.LoginManager;
import com.garneren.lib.login.facade.LoginFacade;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.module.login.R;
import com.garneren.module.login.activity.LoginActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 *
 * description ：网做登录校验
 */
public class LoginCheckBehavior implements BehaviorHandler, Serializable {

    /**
     * Transient, so none of these fields are written when the handler is serialized; after
     * deserialization they stay null until the setters run again.
     */
    private transient LoginActivity activity;
    private transient String mobile;
    /**
     * Holds the quickLogin subscription from handler so destroy can cancel it.
     */
    private transient Disposable disposable;

    public void setActivity(LoginActivity activity) {
        this.activity = activity;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void handler(final Context context, String s, CallBackFunction callBackFunction, NativeResponse response) {
        // the raw result carries the login token, so only its length is logged
        Log.v("LoginTest", "s length:" + (s == null ? 0 : s.length()));
        // Only an Activity context is handled, since both login callbacks cast it to Activity to
        // finish it; any other context leaves the handler doing nothing.
        if (context != null && context instanceof Activity) {
            // A body like {"code":0,"data":{"token":...}} fills code and tokenData.token; a null
            // result falls to the else branch below.
            LoginCheckResponse loginCheckBean = JsonUtils.fromJson(s, LoginCheckResponse.class);
            Log.v("LoginTest", "loginCheckBean:" + loginCheckBean);
            // Code 0 is the only success value; every other code goes to the "校验失败" toast.
            if (loginCheckBean != null && loginCheckBean.code == 0) {
                activity.showLoading((Activity) context, context.getString(R.string.login_login_ing));
                Log.v("LoginTest", "token:  ***   mobile   " + mobile);
                // The returned Disposable is kept so destroy can stop the request if the screen
                // goes away first.
                disposable = LoginFacade.quickLogin(loginCheckBean.tokenData.token, mobile,
                        new ApiCallback() {

                            @Override
                            public void onSuccess(String userId) {
                                // Listeners of LoginManager receive the user id before the calling
                                // screen is finished.
                                LoginManager.getInstance().notifySuccess(userId);
                                activity.dismissLoading();
                                ((Activity) context).finish();
                                // The toast uses the LoginActivity as its context, not the
                                // activity that was just finished.
                                ToastBuilder.create(activity).setText("登录成功")
                                        .setColor(activity.getResources().getColor(R.color.black_333333))
                                        .centerGravity().setIconRes(R.drawable.user_toast_success).show();
                                if (activity != null) {
                                    activity.loginByShortToken(true);
                                }
                            }

                            @Override
                            public void onFailed(int error, String errorMsg) {
                                activity.dismissLoading();
                                ((Activity) context).finish();
                                // 登录失败，提示
                                ToastUtil2.toastMsg(errorMsg);
                                if (activity != null) {
                                    activity.loginByShortToken(false);
                                }
                            }
                        });
            } else {
                // Failure path: any loading dialog is removed and the result is reported as false
                // without calling quickLogin.
                activity.dismissLoading();
                ToastBuilder.create(activity).setText("校验失败")
                        .setColor(activity.getResources().getColor(R.color.black_333333))
                        .centerGravity().setIconRes(R.drawable.user_toast_failed).show();
                if (activity != null) {
                    activity.loginByShortToken(false);
                }
            }

        }
    }

    /**
     * Disposes only a subscription that is still active, then clears both references, so a second
     * call skips the disposal.
     */
    public void destroy(){
        activity.dismissLoading();
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
        if (activity != null){
            activity = null;
        }
    }
}
