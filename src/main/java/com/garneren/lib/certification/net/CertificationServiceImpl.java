/*
 * Implements the callback-style certification interface on top of CertificationApiClient's
 * Singles. Each method subscribes with a success Consumer and a BaseRespThrowableObserver, whose
 * onV2Error receives a failure code and message. It adapts the outcome to the supplied callback
 * and skips it when the callback is null. Every subscription goes into one shared
 * CompositeDisposable, and cancel clears it so pending responses no longer reach callbacks.
 */
package com.garneren.lib.certification.net;

import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationApi;
import com.garneren.lib.certification.model.AuthResult;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.functions.Consumer;

/**
 * The single-type import of com.garneren.lib.certification.CertificationApi shadows the same-named
 * Retrofit interface in this package. So this class implements that imported interface, not the
 * HTTP one.
 */
public class CertificationServiceImpl implements CertificationApi {

    /**
     * Collects the Disposable of every call made through this instance. Completed ones stay in it
     * until cancel clears them.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void completeCertification(String token, String cardNumber, String name,
                                      final CompleteCallback callback) {
        io.reactivex.disposables.Disposable disposable = CertificationApiClient
                .verifyBankCard(token, cardNumber, name)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject baseBean) throws Exception {
                        handleResult(baseBean);
                    }

                    // Runs from accept on the main thread. The VoidObject payload is not read;
                    // only the fact of success is reported.
                    public void handleResult(VoidObject baseBean) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    // Only this method's failure callback receives both code and message; the
                    // other three pass the message alone.
                    @Override
                    public void onV2Error(String code, String message) {
                        if (callback != null) {
                            callback.onFailed(code, message);
                        }
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void authenticate(String token, String cardNumber, String cardType, String name,
                             String bankCode, String phoneNumber, final AuthenticateCallback callback) {
        io.reactivex.disposables.Disposable disposable = CertificationApiClient
                .verifyIdentity(token, cardNumber, cardType, name, bankCode, phoneNumber)
                .subscribe(new Consumer<CertificationBean>() {
                    @Override
                    public void accept(CertificationBean resp) throws Exception {
                        handleResult(resp);
                    }

                    public void handleResult(CertificationBean resp) {
                        if (callback != null) {
                            // The bean is filled with the token argument and the card number
                            // before delivery, so it can later be handed to confirmByBank, which
                            // reads token and bankCardNo from it. These fields are set only when a
                            // callback exists.
                            resp.token = token;
                            resp.bankCardNo = bankCode;
                            callback.onResult(resp);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void sendCertificationCode(String token, String cardNumber, String cardType, String name, String bankCode,
                                      String phoneNumber, String lastPhoneNumber, String smsCode, final SendCodeCallback callback) {
        io.reactivex.disposables.Disposable disposable = CertificationApiClient
                .sendSmsCode(token, phoneNumber, "SMS_REAL_NAME_AUTH")
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject baseBean) throws Exception {
                        handleResult(baseBean);
                    }

                    public void handleResult(VoidObject resp) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }

                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void confirmByBank(CertificationBean oldBean, String smsCode, final ConfirmByBankCallback callback) {
        // Every request field comes from oldBean, such as the bean authenticate delivers with
        // token and bankCardNo filled in. A null oldBean throws NullPointerException here, before
        // any request is made.
        io.reactivex.disposables.Disposable disposable = CertificationApiClient.confirmSmsCode(oldBean.token,
                oldBean.idNo, oldBean.idType, oldBean.name,
                oldBean.bankCardNo, oldBean.mobileNo, oldBean.exists, oldBean.conflict,
                smsCode)
                .subscribe(new Consumer<AuthResult>() {
                    @Override
                    public void accept(AuthResult resp) throws Exception {
                        handleResult(resp);
                    }

                    public void handleResult(AuthResult resp) {
                        if (callback != null) {
                            callback.onResult(resp);
                        }
                    }

                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String code, String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }

                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void cancel() {
        if (disposables != null) {
            // clear disposes every held subscription but leaves the container usable, so this
            // instance can still start new calls after cancel.
            disposables.clear();
        }
    }
}
