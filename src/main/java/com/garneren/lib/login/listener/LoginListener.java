/*
 * Callbacks for a login flow: code-login success or failure, countdown ticks and end, code request
 * results, the last phone number lookup, face login and face open or close.
 */
package com.garneren.lib.login.listener;

/**
 * 监听登录的接口
 */
public interface LoginListener {

    void onVcodeLoginSuccess(String errCode);

    void onVcodeLoginFailed(String errorCode, String errMsg);

    void timeCounting(Long millisUntilFinished);

    void timeCountEnd();

    void toastMsg(String errMsg);

    void onGetVcodeSuccess();

    void onGetVcodeFailed(String errorMsg);

    void onGetLastPhoneNumSuccess(String lastPhoneNum);

    void onFaceLoginSuccess();

    void onFaceOpen();

    void onFaceClosed();
}
