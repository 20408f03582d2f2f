/*
 * Drives the SMS step for an SmsView by forwarding to one owned presenter.BankCardPresenter.
 * requestSmsCode sends the identity, card and phone details to obtain a code. verifySmsCode later
 * submits a CertificationBean together with the code the user typed.
 */
package com.garneren.lib.certification.base;

import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.view.SmsView;

public class SmsPresenter extends BasePresenter<SmsView> {
    private com.garneren.lib.certification.presenter.BankCardPresenter smsHelper = new com.garneren.lib.certification.presenter.BankCardPresenter();

    @Override
    public void attachView(SmsView view) {
        smsHelper.attachView(view);
    }

    @Override
    public void release() {
        smsHelper.release();
    }

    /**
     * All eight strings go unchanged to the helper in the same order, with exists and conflict
     * passed last.
     */
    public void requestSmsCode(String token, String idNo, String idType, String name, String bankCardNo, String phoneNumber, String exists, String conflict) {
        smsHelper.sendCertificationCode(token, idNo, idType, name, bankCardNo, phoneNumber, exists, conflict);
    }

    public void verifySmsCode(CertificationBean bean, String smsCode) {
        smsHelper.confirmByBank(bean, smsCode);
    }
}
