/*
 * Holds the server endpoint URLs the login flow needs plus a login type, filled in by
 * LoginConfigBuilder through the setters. Each URL getter logs an error when its value is still
 * null but returns it anyway, so a missing endpoint shows up in the log rather than failing here.
 */
package com.garneren.lib.login;

import android.util.Log;

public class LoginConfig {
    private String vcodeUrl;
    private String faceOpenUrl;
    private String vcodeLoginUrl;
    private String queryUserLoginInfoUrl;
    /**
     * Stays 0 unless setLoginType is called.
     */
    private int loginType = 0;

    /**
     * Protected, so instances come from LoginConfigBuilder.build in the same package or from
     * subclasses.
     */
    protected LoginConfig() {
    }

    public String getVcodeUrl() {
        // Null means this endpoint was never configured; the caller still receives null and must
        // cope with it.
        if (vcodeUrl == null) {
            Log.e("LoginConfig", "getVcodeURL is null, get server code will failed , " +
                    "you need user LoginManager.initConfig() to set this url");
        }
        return vcodeUrl;
    }

    public void setVcodeUrl(String vcodeUrl) {
        this.vcodeUrl = vcodeUrl;
    }

    public String getFaceOpenUrl() {
        if (faceOpenUrl == null) {
            Log.e("LoginConfig", "isFaceOpenURL is null, get server code will failed , " +
                    "you need user LoginManager.initConfig() to set this url");
        }
        return faceOpenUrl;
    }

    public void setFaceOpenUrl(String faceOpenUrl) {
        this.faceOpenUrl = faceOpenUrl;
    }

    public String getVcodeLoginUrl() {
        if (vcodeLoginUrl == null) {
            Log.e("LoginConfig", "vcodeLoginURL is null, get server code will failed , " +
                    "you need user LoginManager.initConfig() to set this url");
        }
        return vcodeLoginUrl;
    }

    public void setVcodeLoginUrl(String vcodeLoginUrl) {
        this.vcodeLoginUrl = vcodeLoginUrl;
    }

    public String getQueryUserLoginInfoUrl() {
        if (queryUserLoginInfoUrl == null) {
            Log.e("LoginConfig", "queryUserLoginInfoURL is null, get server code will failed , " +
                    "you need user LoginManager.initConfig() to set this url");
        }
        return queryUserLoginInfoUrl;
    }

    public void setQueryUserLoginInfoUrl(String queryUserLoginInfoUrl) {
        this.queryUserLoginInfoUrl = queryUserLoginInfoUrl;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
