/*
 * Fluent builder for LoginConfig: each with* call stores one URL and returns the builder for
 * chaining, and build copies the stored values into a new LoginConfig.
 */
package com.garneren.lib.login;

public class LoginConfigBuilder {
    private String vcodeUrl;
    private String vcodeLoginUrl;
    private String queryUserLoginInfoUrl;
    private String faceOpenUrl;
    private int loginType = 0;

    public LoginConfigBuilder withVcodeUrl(String vcodeUrl) {
        this.vcodeUrl = vcodeUrl;
        return this;
    }

    public LoginConfigBuilder withFaceOpenUrl(String faceOpenUrl) {
        this.faceOpenUrl = faceOpenUrl;
        return this;
    }

    public LoginConfigBuilder withVcodeLoginUrl(String vcodeLoginUrl) {
        this.vcodeLoginUrl = vcodeLoginUrl;
        return this;
    }

    public LoginConfigBuilder withQueryUserLoginInfoUrl(String queryUserLoginInfoUrl) {
        this.queryUserLoginInfoUrl = queryUserLoginInfoUrl;
        return this;
    }

    /**
     * URLs never supplied stay null, which the LoginConfig getters then log as errors; each call
     * returns a fresh LoginConfig, so one builder can produce several independent configs.
     */
    public LoginConfig build() {
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.setVcodeUrl(vcodeUrl);
        loginConfig.setFaceOpenUrl(faceOpenUrl);
        loginConfig.setVcodeLoginUrl(vcodeLoginUrl);
        loginConfig.setQueryUserLoginInfoUrl(queryUserLoginInfoUrl);
        loginConfig.setLoginType(loginType);
        return loginConfig;
    }
}
