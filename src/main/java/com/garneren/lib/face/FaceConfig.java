/*
 * Holds the server addresses the face library calls, plus the choice of service implementation. A
 * caller fills a FaceConfigBuilder and calls build(); FaceLibManager keeps the result through
 * setFaceConfig and serves it through getFaceConfig. FaceServiceFactory.createService reads
 * getImplType from that config. When a URL field is null, its getter logs an error but still
 * returns null, so the failure surfaces wherever the address is used.
 */
package com.garneren.lib.face;

import android.util.Log;

public class FaceConfig {

    /**
     * Nine URL fields, all null until set. Nothing here checks their format, so any string is
     * stored and returned exactly as given.
     */
    private String faceCompareUrl;
    private String faceLoginUrl;
    private String faceRegisterUrl;
    private String faceResetUrl;
    private String faceUpdateUrl;
    private String faceComparisonUrl;
    private String faceOpenOrOverrideUrl;
    private String accountRetrieveByFaceUrl;
    private String accountRetrieveByCardUrl;

    /**
     * Read by FaceServiceFactory.createService(). The value 1, the default, gives FaceRepository;
     * any other value gives FaceUploaderImpl.
     */
    private int implType = 1;

    /**
     * Private, so a new instance comes only from FaceConfigBuilder.build(). The public setters can
     * still change a config after it is built.
     */
    private FaceConfig() {
    }


    /**
     * The null check only logs under the tag LoginConfig; the null itself is returned. The
     * caller's request therefore fails later rather than here.
     */
    public String getFaceCompareUrl() {
        if (faceCompareUrl == null) {
            Log.e("LoginConfig", "faceCompareURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceCompareUrl;
    }

    /**
     * These setters are public, unlike those of the params classes. If the caller keeps a
     * reference to the config passed to FaceLibManager, a URL changed here is seen by the next
     * getFaceConfig call, because the manager holds the same object.
     */
    public void setFaceCompareUrl(String faceCompareUrl) {
        this.faceCompareUrl = faceCompareUrl;
    }

    /**
     * Same pattern as getFaceCompareUrl: an error log when unset, then the raw value.
     */
    public String getFaceLoginUrl() {
        if (faceLoginUrl == null) {
            Log.e("LoginConfig", "faceLoginURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceLoginUrl;
    }

    public void setFaceLoginUrl(String faceLoginUrl) {
        this.faceLoginUrl = faceLoginUrl;
    }

    public String getFaceRegisterUrl() {
        if (faceRegisterUrl == null) {
            Log.e("LoginConfig", "faceRegisterURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceRegisterUrl;
    }

    public void setFaceRegisterUrl(String faceRegisterUrl) {
        this.faceRegisterUrl = faceRegisterUrl;
    }

    public String getFaceResetUrl() {
        if (faceResetUrl == null) {
            Log.e("LoginConfig", "faceResetURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceResetUrl;
    }

    public void setFaceResetUrl(String faceResetUrl) {
        this.faceResetUrl = faceResetUrl;
    }

    public String getFaceUpdateUrl() {
        if (faceUpdateUrl == null) {
            Log.e("LoginConfig", "faceUpdateURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceUpdateUrl;
    }

    public void setFaceUpdateUrl(String faceUpdateUrl) {
        this.faceUpdateUrl = faceUpdateUrl;
    }

    /**
     * faceComparisonUrl is a separate field from faceCompareUrl. Neither getter falls back on the
     * other, so setting one leaves the other null and logged on read.
     */
    public String getFaceComparisonUrl() {
        if (faceComparisonUrl == null) {
            Log.e("LoginConfig", "faceComparetionURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceComparisonUrl;
    }

    public void setFaceComparisonUrl(String faceComparisonUrl) {
        this.faceComparisonUrl = faceComparisonUrl;
    }

    public String getFaceOpenOrOverrideUrl() {
        if (faceOpenOrOverrideUrl == null) {
            Log.e("LoginConfig", "faceOpenOrOverrideURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return faceOpenOrOverrideUrl;
    }

    public void setFaceOpenOrOverrideUrl(String faceOpenOrOverrideUrl) {
        this.faceOpenOrOverrideUrl = faceOpenOrOverrideUrl;
    }

    /**
     * The face and card account retrieval addresses are independent fields. Supplying only one
     * still leaves the other returning null with an error log.
     */
    public String getAccountRetrieveByFaceUrl() {
        if (accountRetrieveByFaceUrl == null) {
            Log.e("LoginConfig", "accountRetrieveByFaceURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return accountRetrieveByFaceUrl;
    }

    public void setAccountRetrieveByFaceUrl(String accountRetrieveByFaceUrl) {
        this.accountRetrieveByFaceUrl = accountRetrieveByFaceUrl;
    }

    public String getAccountRetrieveByCardUrl() {
        if (accountRetrieveByCardUrl == null) {
            Log.e("LoginConfig", "accountRetrieveByCardURL is null, get server code will failed , you need user FaceManager.initConfig() to set this url");
        }
        return accountRetrieveByCardUrl;
    }

    public void setAccountRetrieveByCardUrl(String accountRetrieveByCardUrl) {
        this.accountRetrieveByCardUrl = accountRetrieveByCardUrl;
    }

    /**
     * Read on every FaceServiceFactory.createService call. A change here affects only services
     * created after it; services that already exist keep their type.
     */
    public int getImplType() {
        return implType;
    }

    /**
     * FaceConfigBuilder has no method for implType, so a built config keeps the default 1.
     * Selecting the other implementation needs this setter on the built config.
     */
    public void setImplType(int implType) {
        this.implType = implType;
    }

    /**
     * Collects values in its own fields and copies them into a fresh FaceConfig in build(). The
     * builder can be reused, and each build() gives a separate object holding the values set so
     * far.
     */
    public static class FaceConfigBuilder {
        private String faceCompareUrl;
        private String faceLoginUrl;
        private String faceRegisterUrl;
        private String faceResetUrl;
        private String faceUpdateUrl;
        private String faceComparisonUrl;
        private String faceOpenOrOverrideUrl;
        private String accountRetrieveByFaceUrl;
        private String accountRetrieveByCardUrl;

        private int implType = 1;

        /**
         * Each with method overwrites the previous value and returns this, so calls chain and the
         * last call for a field wins.
         */
        public FaceConfigBuilder withFaceCompareUrl(String faceCompareUrl) {
            this.faceCompareUrl = faceCompareUrl;
            return this;
        }

        public FaceConfigBuilder withFaceLoginUrl(String faceLoginUrl) {
            this.faceLoginUrl = faceLoginUrl;
            return this;
        }

        public FaceConfigBuilder withFaceRegisterUrl(String faceRegisterUrl) {
            this.faceRegisterUrl = faceRegisterUrl;
            return this;
        }

        public FaceConfigBuilder withFaceResetUrl(String faceResetUrl) {
            this.faceResetUrl = faceResetUrl;
            return this;
        }

        public FaceConfigBuilder withFaceUpdateUrl(String faceUpdateUrl) {
            this.faceUpdateUrl = faceUpdateUrl;
            return this;
        }

        public FaceConfigBuilder withFaceComparisonUrl(String faceComparisonUrl) {
            this.faceComparisonUrl = faceComparisonUrl;
            return this;
        }

        public FaceConfigBuilder withFaceOpenOrOverrideUrl(String faceOpenOrOverrideUrl) {
            this.faceOpenOrOverrideUrl = faceOpenOrOverrideUrl;
            return this;
        }

        public FaceConfigBuilder withAccountRetrieveByFaceUrl(String accountRetrieveByFaceUrl) {
            this.accountRetrieveByFaceUrl = accountRetrieveByFaceUrl;
            return this;
        }

        public FaceConfigBuilder withAccountRetrieveByCardUrl(String accountRetrieveByCardUrl) {
            this.accountRetrieveByCardUrl = accountRetrieveByCardUrl;
            return this;
        }

        /**
         * Copies every field, including nulls for URLs never given, so the built config logs an
         * error for each such URL when it is read. The order of these setter calls does not
         * matter, because each writes a different field.
         */
        public FaceConfig build() {
            FaceConfig loginConfig = new FaceConfig();
            loginConfig.setFaceComparisonUrl(faceComparisonUrl);
            loginConfig.setFaceCompareUrl(faceCompareUrl);
            loginConfig.setFaceLoginUrl(faceLoginUrl);
            loginConfig.setFaceOpenOrOverrideUrl(faceOpenOrOverrideUrl);
            loginConfig.setFaceRegisterUrl(faceRegisterUrl);
            loginConfig.setFaceResetUrl(faceResetUrl);
            loginConfig.setFaceUpdateUrl(faceUpdateUrl);
            loginConfig.setAccountRetrieveByFaceUrl(accountRetrieveByFaceUrl);
            loginConfig.setAccountRetrieveByCardUrl(accountRetrieveByCardUrl);
            loginConfig.setImplType(implType);
            return loginConfig;
        }
    }
}
