/*
 * Runs the identity authentication request and turns the server verdict into one of four view
 * callbacks. The view is cleared on release, so late responses are dropped.
 */
package com.garneren.lib.certification.presenter;

import com.garneren.lib.certification.CertificationApi;
import com.garneren.lib.certification.CertificationApiFactory;
import com.garneren.lib.certification.CertificationBean;
import com.garneren.lib.certification.base.BasePresenter;
import com.garneren.lib.certification.view.AuthView;

public class AuthPresenter<V extends AuthView> extends BasePresenter<V> {
    /**
     * Set by attachView; null before attaching and after release.
     */
    private AuthView view;

    private CertificationApi certificationService;

    public void authenticate(String token, String name, String idNo, String bankCardNo, String overbankMobileNo, String idType) {
        // Created lazily with the default service, whatever certification type is configured.
        if (certificationService == null) {
            certificationService = CertificationApiFactory.createDefaultService();
        }
        certificationService.authenticate(token,name, idNo, bankCardNo, overbankMobileNo, idType, new CertificationApi.AuthenticateCallback() {
            @Override
            public void onResult(CertificationBean info) {
                if (view == null) return;

                // authResult outcomes: "0" or "2" goes to the over-limit callback, and "1" goes to
                // success unless exists is "true". Any other value notifies nothing.
                if ("0".equals(info.authResult) || "2".equals(info.authResult)) {
                    view.onAuthenticationErrorForOverThreeTimes(info);

                } else if ("1".equals(info.authResult)) {
                    if ("true".equals(info.exists)) {
                        view.onAuthenticationErrorByOthers(info);

                    } else {
                        view.onAuthenticationSuccess(info);
                    }

                }
            }

            @Override
            public void onError(String errorMsg) {
                if (view == null) return;
                view.onAuthenticationFailed(errorMsg);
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
        // Clearing the view first makes callbacks that arrive after cancel return without touching
        // it.
        view = null;
        if (certificationService != null) {
            certificationService.cancel();
        }

    }
}
