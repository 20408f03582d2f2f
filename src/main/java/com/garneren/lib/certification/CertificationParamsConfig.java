/*
 * Carries the user's token, phone number and two face-login flags. It is built through the nested
 * Builder and stored in CertificationManager, where FacePresenter both reads it and replaces it
 * when an Intent supplies these values.
 */
package com.garneren.lib.certification;

/**
 * description : 实名认证参数配置放在这里
 */

public class CertificationParamsConfig {
    private String token;
    private String phoneNum;
    /**
     * Filled from the Intent extra updateFaceLogin, which defaults to false.
     */
    private boolean updateFaceLogin;

    /**
     * Filled from the Intent extra faceLoginIsOpened, which defaults to false.
     */
    private boolean faceLoginOpened;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isUpdateFaceLogin() {
        return updateFaceLogin;
    }

    public void setUpdateFaceLogin(boolean updateFaceLogin) {
        this.updateFaceLogin = updateFaceLogin;
    }

    public boolean isFaceLoginOpened() {
        return faceLoginOpened;
    }

    public void setFaceLoginOpened(boolean faceLoginOpened) {
        this.faceLoginOpened = faceLoginOpened;
    }

    /**
     * Private so that instances come only from Builder.build, which the manager's fallback also
     * uses.
     */
    private CertificationParamsConfig() {

    }

    public static class Builder {
        private String token;
        private String phoneNum;
        private boolean updateFaceLogin;
        private boolean faceLoginOpened;

        /**
         * Sets the token that build copies into the config.
         */
        public Builder setToken2(String token) {
            this.token = token;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setUpdateFaceLogin(boolean updateFaceLogin) {
            this.updateFaceLogin = updateFaceLogin;
            return this;
        }

        public Builder setFaceLoginOpened(boolean faceLoginOpened) {
            this.faceLoginOpened = faceLoginOpened;
            return this;
        }
        /**
         * Fields that were never set stay null or false in the result.
         */
        public CertificationParamsConfig build() {
            CertificationParamsConfig config = new CertificationParamsConfig();
            config.setToken(token);
            config.setPhoneNum(phoneNum);
            config.setUpdateFaceLogin(updateFaceLogin);
            config.setFaceLoginOpened(faceLoginOpened);
            return config;
        }
    }
}
