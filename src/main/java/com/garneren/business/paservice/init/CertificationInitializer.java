/*
 * Builds the certification endpoint URLs from the config paths and registers them with
 * CertificationManager. All of this runs inside the constructor, so creating the object performs
 * the registration.
 */
package com.garneren.business.paservice.init;

import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.certification.CertificationConfig;
import com.garneren.module.certification.CertificationManager;

class CertificationInitializer {
    private ServiceConfig.CertificationConfig certificationConfig;

    CertificationInitializer(ServiceConfig.CertificationConfig certificationConfig) {
        this.certificationConfig = certificationConfig;
        initCertification();
    }

    private CertificationInitializer initCertification() {
        CertificationConfig.Builder builder = new CertificationConfig.Builder();
        builder.setCertificationCompleteUrl(buildUrl(certificationConfig.certificationComplete))
                .setCertificationNumUrl(buildUrl(certificationConfig.certificationNumber))
                .setSendCertificationCodeUrl(buildUrl(certificationConfig.sendCertificationCode))
                .setVerifyBankCardUrl(buildUrl(certificationConfig.verifyBankCard));
        CertificationManager.getInstance().setListener(builder.build());
        return this;
    }

    /**
     * Plain string concatenation: a host value H/ and the path a/b give H/a/b, so any slash
     * between them must come from one of the two values. A null path becomes the text null.
     */
    private String buildUrl(String urlString) {
        return AppProxy.getInstance().getHost() + urlString;
    }


}
