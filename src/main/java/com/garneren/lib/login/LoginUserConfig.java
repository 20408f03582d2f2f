/*
 * Holds the current user's token, phone number and last phone number; setters are protected, so
 * values come from LoginUserConfigBuilder and other callers only read them.
 */
package com.garneren.lib.login;

public class LoginUserConfig {
    private String token;
    private String phoneNum;
    private String lastPhoneNum;
    protected LoginUserConfig() {

    }

    public String getToken() {
        return token;
    }

    protected void setToken(String token) {
        this.token = token;
    }

    public String getLastPhoneNum() {
        return lastPhoneNum;
    }

    protected void setLastPhoneNum(String lastPhoneNum) {
        this.lastPhoneNum = lastPhoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    protected void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
