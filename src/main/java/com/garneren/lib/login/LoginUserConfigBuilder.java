/*
 * Fluent builder for LoginUserConfig; each with* call records one value and returns the builder,
 * and LoginManager.initFromIntent chains all three from intent extras.
 */
package com.garneren.lib.login;

public class LoginUserConfigBuilder {
    private String token;
    private String phoneNum;
    private String lastPhoneNum;

    public LoginUserConfigBuilder withToken(String token) {
        this.token = token;
        return this;
    }

    public LoginUserConfigBuilder withLastPhoneNum(String lastPhoneNum) {
        this.lastPhoneNum = lastPhoneNum;
        return this;
    }

    public LoginUserConfigBuilder withPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    /**
     * Values never supplied stay null; each call yields a new, independent config.
     */
    public LoginUserConfig build() {
        LoginUserConfig loginUserConfig = new LoginUserConfig();
        loginUserConfig.setToken(token);
        loginUserConfig.setLastPhoneNum(lastPhoneNum);
        loginUserConfig.setPhoneNum(phoneNum);
        return loginUserConfig;
    }
}
