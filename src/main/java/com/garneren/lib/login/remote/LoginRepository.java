/*
 * Carries out LoginService over HTTP. Each method builds a request model, takes the endpoint URL
 * from LoginManager's login config, subscribes to the matching LoginRequests call, and turns the
 * result or the server error into the given callback. The instance methods keep their
 * subscriptions in one CompositeDisposable so that release can cancel them together. quickLogin is
 * static and hands its Disposable to the caller instead. A null callback is allowed everywhere and
 * simply drops the result.
 */
package com.garneren.lib.login.remote;

import android.util.Log;

import com.garneren.lib.login.ApiCallback;
import com.garneren.lib.login.LoginFactory;
import com.garneren.lib.login.LoginManager;
import com.garneren.lib.login.LoginService;
import com.garneren.lib.login.remote.model.FaceCheckRequest;
import com.garneren.lib.login.remote.model.SmsLoginRequest;
import com.garneren.lib.login.remote.model.VcodeRequest;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginRepository implements LoginService {

    private static final String TAG = "c";
    public static final String[] loginTypes = {
            "1",
            "2",
            "3",
            "4"
    };

    /**
     * Holds every subscription made by the instance methods. clear disposes them but leaves the
     * container open, so the repository can still send requests after release.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void registerBySms(String mobile, String verificationType, final SmsCallback callback) {
        VcodeRequest request = new VcodeRequest();
        request.mobile = mobile;
        request.verificationType = verificationType;

        // The response carries no data, so success only signals onSuccess. Error responses arrive
        // through onV2Error, and only their message is passed on.
        Disposable disposable = LoginRequests.requestVcode(LoginManager.getInstance().getLoginConfig().getVcodeUrl(), request)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject o) {
                        handleResult(o);
                    }

                    public void handleResult(VoidObject voidObject) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loginBySms(String mobile, String vcode, final LoginCallback callback) {
        // The device id and OS type go into the env block of the login body, next to the phone and
        // code.
        String deviceId = DeviceInfo.getDeviceId();
        SmsLoginRequest.DeviceEnv env = new SmsLoginRequest.DeviceEnv(DeviceInfo.getOsType(), deviceId);

        // The verification type comes from LoginFactory.smsTypes, not from the caller.
        SmsLoginRequest request = new SmsLoginRequest(mobile, vcode, LoginFactory.smsTypes[1], env);
        Disposable disposable = LoginRequests.requestSmsLogin(LoginManager.getInstance().getLoginConfig().getVcodeLoginUrl(), request)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String securityToken) {
                        handleResult(securityToken);
                    }

                    public void handleResult(String securityToken) {
                        Log.v("LoginTest","CS_s: received");
                        if (callback != null) {
                            callback.onSuccess(securityToken);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errorCode, String errorMsg) {
                        Log.v("LoginTest","CS_errorMsg:"+errorMsg);
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void requestSms(String mobile, final ActionCallback callback) {
        // The same model type is both the request body and the response payload; only hasOpenface
        // is read from the response.
        FaceCheckRequest request = new FaceCheckRequest(mobile);
        Disposable disposable =
                LoginRequests.requestFaceCheck(LoginManager.getInstance().getLoginConfig().getFaceOpenUrl(), request)
                        .subscribe(new Consumer<FaceCheckRequest>() {
                            @Override
                            public void accept(FaceCheckRequest faceCheckRequest) {
                                handleResult(faceCheckRequest);
                            }

                            // Chooses the callback by value: "1" calls onStart, any other non-null
                            // value such as "0" calls onFinish, and a null value calls onError
                            // with no message text.
                            public void handleResult(FaceCheckRequest list) {
                                if (callback != null) {
                                    String hasOpenface = list.hasOpenface;
                                    if (hasOpenface != null) {
                                        if ("1".equals(hasOpenface)) {
                                            callback.onStart();
                                        } else {
                                            callback.onFinish();
                                        }
                                    } else {
                                        callback.onError("");
                                    }
                                }
                            }
                        }, new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.onError(errorMsg);
                                }
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Not added to disposables, so release does not cancel it and the caller owns the returned
     * Disposable. Unlike the other calls it overrides onError with an integer code, and
     * LoginRequests picks the URL.
     */
    public static Disposable quickLogin(String shortToken, String mobile, final ApiCallback callback) {

        Disposable disposable = LoginRequests.requestTokenLogin(shortToken, mobile)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String res) {
                        handleResult(res);
                    }

                    public void handleResult(String token) {
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });

        return disposable;
    }

    @Override
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
