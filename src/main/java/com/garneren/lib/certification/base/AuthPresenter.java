/*
 * Adapts the presenter.AuthPresenter helper to the BasePresenter contract. It owns one helper
 * instance and forwards view attachment, release and the authentication request to it.
 */
package com.garneren.lib.certification.base;

import com.garneren.lib.certification.view.AuthView;

public class AuthPresenter extends BasePresenter<AuthView> {
    /**
     * Fully qualified because it shares this class's simple name. It is created once per
     * presenter, so attachView, release and authenticate all reach the same helper.
     */
    private com.garneren.lib.certification.presenter.AuthPresenter authHelper = new com.garneren.lib.certification.presenter.AuthPresenter();

    @Override
    public void attachView(AuthView view) {
        authHelper.attachView(view);
    }


    @Override
    public void release() {
        authHelper.release();
    }

    public void authenticate(String token, String idNo, String idType, String name, String bankCardNo, String phoneNumber) {
        authHelper.authenticate(token, idNo, idType, name, bankCardNo, phoneNumber);
    }

}
