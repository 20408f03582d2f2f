/*
 * Callbacks an SMS-step screen receives for sending the code and for confirming it. Each has a
 * success and a failure carrying a message.
 */
package com.garneren.lib.certification.view;

public interface SmsView extends BaseView {


    void sendCertificationCodeSuccess();

    void sendCertificationCodeError(String messsage);

    void confirmByBankSuccess();

    void confirmByBankFailed(String message);
}
