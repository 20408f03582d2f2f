/*
 * Contract for SMS-based login: request a code, log in or register with it, and release the
 * service when done; each call reports back through one of the nested callback types.
 */
package com.garneren.lib.login;

/**
 * @desc: 登录服务接口
 */

public interface LoginService {
    interface ActionCallback {
        void onStart();

        void onFinish();

        void onError(String error);
    }

    interface LoginCallback {
        void onFailed(String errorCode, String errorMsg);

        void onSuccess(String tGTtoken);
    }

    interface SmsCallback {
        void onSuccess();

        void onError(String error);
    }

    void requestSms(String phone, ActionCallback actionCallback);

    void loginBySms(String phone, String sms, LoginCallback loginCallback);

    void registerBySms(String phone, String sms, SmsCallback smsCallback);

    void release();
}
