/*
 * Handles the bank card step: sendCertificationCode asks the service for an SMS code, then
 * confirmByBank checks that code against the bean from authentication. On confirmation it
 * broadcasts result code 1 with a JSON name and idNo payload through CertificationManager, then
 * tells the view; failures reach the view with a message. The service is created lazily on first
 * use, both calls share it, and release cancels it.
 */
package com.garneren.lib.certification.presenter;

import com.garneren.lib.certification.CertificationApi;
import com.garneren.lib.certification.CertificationApiFactory;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.CertificationManager;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.model.AuthResult;
import com.garneren.lib.certification.view.SmsView;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPresenter<V extends SmsView> extends BasePresenter<V> {


    /**
     * Stored by attachView and cleared on release; each callback checks it so responses after
     * release are ignored.
     */
    protected SmsView view;
    private CertificationApi certificationService;

    public void sendCertificationCode(String token,String name, String idNo, String bankCardNo, String overbankMobileNo, String idType, String overbankName,String overbankNo) {
        if (certificationService == null) {
            // Picks the service by the configured certification type.
            certificationService = CertificationApiFactory.getService();
        }
        certificationService.sendCertificationCode(token, name, idNo, bankCardNo, overbankMobileNo, idType, overbankName,overbankNo, new CertificationApi.SendCodeCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.sendCertificationCodeSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (view != null) {
                    view.sendCertificationCodeError(errorMsg);
                }            }
        });


    }

    public void confirmByBank(CertificationBean bean, String smsCode) {

        if (certificationService == null) {
            certificationService = CertificationApiFactory.getService();
        }
        certificationService.confirmByBank(bean, smsCode, new CertificationApi.ConfirmByBankCallback() {
            @Override
            public void onResult(AuthResult authResultBean) {

                // Only authResult "1" counts as confirmed; every other value goes to the view as a
                // failure carrying authMsg.
                if ("1".equals(authResultBean.authResult)) {

                    JSONObject object = new JSONObject();
                    try {
                        // The payload holds the name and idNo taken from the bean that was
                        // confirmed.
                        object.put("name", bean.name);
                        object.put("idNo", bean.idNo);
                    } catch (JSONException e) {
                        // A failed put is only printed, and the dispatch still goes ahead with
                        // whatever the object holds.
                        e.printStackTrace();
                    }

                    // Listeners are notified even when no view is attached, and before the view
                    // hears of the success.
                    CertificationManager.getInstance().dispatchResult(1,  object.toString());

                    if (view != null) {
                        view.confirmByBankSuccess();
                    }
                } else {
                    if (view != null) {
                        view.confirmByBankFailed(authResultBean.authMsg);
                    }
                }


            }

            @Override
            public void onError(String errorMsg) {
                if (view != null) {
                    view.confirmByBankFailed(errorMsg);
                }
            }
        });


    }

    @Override
    public void attachView(V view) {
        if (view == null) throw new NullPointerException("传入的view 为 null ");
        this.view = view;
    }

    @Override
    public void release() {
        view = null;
        if (certificationService != null) {
            certificationService.cancel();
        }
    }
}
