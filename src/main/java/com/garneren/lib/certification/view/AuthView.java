/*
 * Callbacks an authentication screen implements: success with the resulting bean, failure with a
 * message, and two error cases that still hand back a CertificationBean.
 */
package com.garneren.lib.certification.view;

import com.garneren.lib.certification.CertificationBean;

public interface AuthView extends BaseView {

    void onAuthenticationSuccess(CertificationBean bean);

    void onAuthenticationFailed(String message);

    void onAuthenticationErrorForOverThreeTimes(CertificationBean bean);

    void onAuthenticationErrorByOthers(CertificationBean bean);

}
