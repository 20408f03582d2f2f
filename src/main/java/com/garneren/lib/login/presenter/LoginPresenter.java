/*
 * Drives the login screen. It turns calls for the face-login check, SMS codes and SMS login into
 * LoginService requests and reports each outcome to the LoginListener, and it runs the resend
 * countdown after a code is sent. The countdown ticks on the main thread, and the repository
 * results it gets come from LoginRequests, which delivers them there. The countdown handle is
 * static and so shared by every presenter instance. The face listener is added by
 * registerFaceListener and removed in onDestroy, which also releases the repository's pending
 * requests.
 */
package com.garneren.lib.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garneren.lib.face.FaceLibManager;
import com.garneren.lib.face.FaceStateListener;
import com.garneren.lib.login.ApiCallback;
import com.garneren.lib.login.LoginManager;
import com.garneren.lib.login.LoginService;
import com.garneren.lib.login.LoginService.ActionCallback;
import com.garneren.lib.login.LoginService.LoginCallback;
import com.garneren.lib.login.LoginService.SmsCallback;
import com.garneren.lib.login.listener.LoginListener;
import com.garneren.lib.login.remote.LoginRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginPresenter {
    /**
     * Static, so at most one countdown runs across all presenters: starting one in any instance
     * disposes the other, and cancelCountDown clears it for all of them.
     */
    private static Disposable countDownTask;
    private Context mContext;
    private LoginListener view;
    /**
     * Length of the resend countdown in seconds; each tick compares the interval counter against
     * it.
     */
    private long countDownSeconds = 60;

    public LoginPresenter(Context context, LoginListener view, LoginService repository) {
        mContext = context;
        this.view = view;
        this.repository = repository;
    }

    LoginService repository;

    /**
     * 处理传递的登录配置信息
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        // Loads the passed-in configuration into the LoginManager singleton before its user config
        // is read below.
        LoginManager.getInstance().initFromIntent(intent);
        String phone = "";
        if (LoginManager.getInstance().getLoginUserConfig() == null) {
            phone = "";
        } else {
            phone = LoginManager.getInstance().getLoginUserConfig().getLastPhoneNum();
        }
        // The listener hears only of a non-empty stored number; with no user config or an empty
        // number nothing is reported.
        if (!TextUtils.isEmpty(phone)) {
            view.onGetLastPhoneNumSuccess(phone);
        }
    }

    private void startCountDown() {
        // Disposes any running countdown first, so two intervals never tick the same listener at
        // once.
        cancelCountDown();
        // interval emits 0, 1, 2 and so on, one per second, starting one second after
        // subscription. With 60 seconds the listener sees 60, 59 down to 1 remaining; at value 60
        // the task is cancelled and timeCountEnd fires, about 61 seconds after the start.
        countDownTask = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        tick(aLong);
                    }

                    public void tick(Long aLong) {
                        if (aLong == countDownSeconds) {
                            cancelCountDown();
                            view.timeCountEnd();
                        } else {
                            view.timeCounting(countDownSeconds - aLong);
                        }
                    }
                });
    }

    /**
     * Does nothing when no countdown is active; nulling the field lets a later start or cancel see
     * that none is running.
     */
    public void cancelCountDown() {
        if (countDownTask != null) {
            countDownTask.dispose();
            countDownTask = null;
        }
    }

    /**
     * 检测用户是否开启了面容登录
     *
     * @param phone
     */
    public void checkFaceOpen(String phone) {
        // requestSms here posts the face-check request. The repository calls onStart for a result
        // of "1", which this presenter reports as face login open, and onFinish for any other
        // value, reported as closed. A missing value or a failed request calls onError.
        repository.requestSms(phone, new ActionCallback() {
            @Override
            public void onStart() {
                view.onFaceOpen();
            }

            @Override
            public void onFinish() {
                view.onFaceClosed();
            }

            @Override
            public void onError(String msg) {
                view.toastMsg(msg);
            }
        });
    }

    /**
     * 请求验证码登录
     *
     * @param phone            手机号码
     * @param verificationType 验证码类型
     */
    public void requestVcode(final String phone, final String verificationType) {
        // The countdown starts only when the server accepts the send. A failure stops any
        // countdown still running from an earlier send before the listener is told.
        repository.registerBySms(phone, verificationType, new SmsCallback() {
            @Override
            public void onSuccess() {
                startCountDown();
                view.onGetVcodeSuccess();
            }

            @Override
            public void onError(String msg) {
                cancelCountDown();
                view.onGetVcodeFailed(msg);
                view.toastMsg(msg);
            }
        });
    }

    /**
     * 用户短信登录
     *
     * @param phone
     * @param vCode
     */
    public void vcodeLogin(final String phone, final String vCode) {

        // The token from a successful SMS login goes straight to the listener, and errors keep the
        // server's code and message unchanged.
        repository.loginBySms(phone, vCode, new LoginCallback() {
            @Override
            public void onSuccess(String token) {
                view.onVcodeLoginSuccess(token
                );
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.onVcodeLoginFailed(errorCode, errorMsg);
            }
        });
    }

    private FaceStateListener faceListener;

    /**
     * Each call replaces the field with a new listener, so only the latest one can be removed in
     * onDestroy. Only a successful face login has an effect: the token goes to LoginManager first,
     * then the view is told.
     */
    public void registerFaceListener() {
        faceListener = new FaceStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String token) {
                LoginManager.getInstance().notifySuccess(token);
                view.onFaceLoginSuccess();

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        };
        FaceLibManager.getInstance().addStateListener(faceListener);
    }

    /**
     * Stops the countdown, cancels the repository's in-flight requests so no callback reaches a
     * destroyed view, and unregisters the face listener.
     */
    public void onDestroy() {
        cancelCountDown();
        if (repository != null) {
            repository.release();
        }
        FaceLibManager.getInstance().removeStateListener(faceListener);
    }

    /**
     * 快速登录
     */
    public static Disposable quickLogin(String shortToken, String mobile, ApiCallback callback) {
        // The request is not tracked by this presenter, so the caller must dispose the returned
        // handle.
        return LoginRepository.quickLogin(shortToken, mobile, callback);
    }
}
