/*
 * Holds the four server endpoints and the certification type that CertificationManager keeps as
 * the active config. Instances come only from the nested Builder because the constructor is
 * private. Each URL getter logs an error when its URL is unset but still returns null, so callers
 * get null rather than an exception.
 */
package com.garneren.lib.certification;

import android.util.Log;

/**
 * description :  实名认证相关的url配置，包括认证信息url 银行卡鉴权url 发送验证码url
 * 以及实名认证完成的url 在这里配置。
 */
public class CertificationConfig {
    private String certificationNumUrl;
    private String verifyBankCardUrl;
    private String sendCertificationCodeUrl;
    private String certificationCompleteUrl;

    /**
     * 实名认证类型 0默认  1人脸
     */
    private int certificationType = 0;

    /**
     * Private so that only Builder.build can create instances.
     */
    private CertificationConfig() {}

    public String getCertificationNumUrl() {
        // Logs rather than throws, so handling a null URL is left to the caller.
        if (certificationNumUrl == null) {
            Log.e("CertificationConfig", "certificationNumURL is null, get server code will failed , " +
                    "you need user CertificationManager.initConfig() to set this url");

        }
        return certificationNumUrl;
    }

    public void setCertificationNumUrl(String certificationNumUrl) {
        this.certificationNumUrl = certificationNumUrl;
    }

    public String getVerifyBankCardUrl() {
        if (verifyBankCardUrl == null) {
            Log.e("CertificationConfig", "verifyBankCardURL is null, get server code will failed , " +
                    "you need user CertificationManager.initConfig() to set this url");
        }
        return verifyBankCardUrl;
    }

    public void setVerifyBankCardUrl(String verifyBankCardUrl) {
        this.verifyBankCardUrl = verifyBankCardUrl;
    }

    public String getSendCertificationCodeUrl() {
        if (sendCertificationCodeUrl == null) {
            Log.e("CertificationConfig", "sendCertificationCodeURL is null, get server code will failed , " +
                    "you need user CertificationManager.initConfig() to set this url");
        }
        return sendCertificationCodeUrl;
    }

    public void setSendCertificationCodeUrl(String sendCertificationCodeUrl) {
        this.sendCertificationCodeUrl = sendCertificationCodeUrl;
    }

    public String getCertificationCompleteUrl() {
        if (certificationCompleteUrl == null) {
            Log.e("CertificationConfig", "certificationCompleteURL is null, get server code will failed , " +
                    "you need user CertificationManager.initConfig() to set this url");
        }
        return certificationCompleteUrl;
    }

    public void setCertificationCompleteUrl(String certificationCompleteUrl) {
        this.certificationCompleteUrl = certificationCompleteUrl;
    }

    /**
     * The Builder has no setter for this, so a built config reports 0 until setCertificationType
     * is called on it directly.
     */
    public int getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }

    /**
     * Collects the URLs and copies them into a new config in build; URLs that were never set stay
     * null and trigger the getters' error logs.
     */
    public static class Builder {
        private String certificationNumUrl;
        private String verifyBankCardUrl;
        private String sendCertificationCodeUrl;
        private String certificationCompleteUrl;
        /**
         * Stays 0 because no builder method changes it.
         */
        private int certificationType = 0;

        public Builder setCertificationNumUrl(String certificationNumUrl) {
            this.certificationNumUrl = certificationNumUrl;
            return this;
        }

        public Builder setVerifyBankCardUrl(String verifyBankCardUrl) {
            this.verifyBankCardUrl = verifyBankCardUrl;
            return this;
        }

        public Builder setSendCertificationCodeUrl(String sendCertificationCodeUrl) {
            this.sendCertificationCodeUrl = sendCertificationCodeUrl;
            return this;
        }

        public Builder setCertificationCompleteUrl(String certificationCompleteUrl) {
            this.certificationCompleteUrl = certificationCompleteUrl;
            return this;
        }

        /**
         * Each call returns a new, independent config, so later builder changes do not reach
         * configs that were already built.
         */
        public CertificationConfig build() {
            CertificationConfig config = new CertificationConfig();
            config.setCertificationNumUrl(certificationNumUrl);
            config.setCertificationCompleteUrl(certificationCompleteUrl);
            config.setSendCertificationCodeUrl(sendCertificationCodeUrl);
            config.setVerifyBankCardUrl(verifyBankCardUrl);
            config.setCertificationType(certificationType);
            return config;
        }
    }
}
