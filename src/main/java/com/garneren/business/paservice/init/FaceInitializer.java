/*
 * Turns the face config's nine relative paths into full URLs and registers them with FaceManager
 * as its callback config, all during construction.
 */
package com.garneren.business.paservice.init;

import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.face.FaceConfig;
import com.garneren.module.face.FaceManager;

class FaceInitializer {
    private AccountInfo accountInfo;
    private ServiceConfig.FaceConfig faceConfig;


    FaceInitializer(ServiceConfig.FaceConfig faceConfig, AccountInfo accountInfo) {
        this.faceConfig = faceConfig;
        this.accountInfo = accountInfo;
        initFace();
    }

    private FaceInitializer initFace() {
        FaceConfig.FaceConfigBuilder builder = new FaceConfig.FaceConfigBuilder();
        // Each builder call takes the host plus one path; the two check-on entries map to the
        // account-retrieve-by-face and account-retrieve-by-card URLs.
        builder.withFaceCompareUrl(buildUrl(faceConfig.faceCompare))
                .withFaceComparisonUrl(buildUrl(faceConfig.faceComparison))
                .withFaceLoginUrl(buildUrl(faceConfig.faceLogin))
                .withFaceOpenOrOverrideUrl(buildUrl(faceConfig.faceOpenOrOverride))
                .withFaceRegisterUrl(buildUrl(faceConfig.faceRegister))
                .withFaceResetUrl(buildUrl(faceConfig.faceReset))
                .withFaceUpdateUrl(buildUrl(faceConfig.faceUpdate))
                .withAccountRetrieveByFaceUrl(buildUrl(faceConfig.faceCheckOnFace))
                .withAccountRetrieveByCardUrl(buildUrl(faceConfig.faceCheckOnIdcard));
        FaceConfig config = builder.build();
        // PaServiceManager builds this object at most once, since initConfig returns early after
        // its first complete run.
        FaceManager.getInstance().setFaceCallback(config);
        return this;
    }

    /**
     * Uses the same host-plus-path join as the other initializers; the host is read again on every
     * call.
     */
    private String buildUrl(String urlString) {
        return AppProxy.getInstance().getHost() + urlString;
    }


}
