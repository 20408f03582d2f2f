/*
 * Builds the login URLs from the config paths and registers them with LoginManager as its login
 * callback config, during construction.
 */
package com.garneren.business.paservice.init;

import android.util.Log;

import com.garneren.business.paservice.account.AccountInfo;
import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.login.LoginConfig;
import com.garneren.lib.login.LoginConfigBuilder;
import com.garneren.module.login.LoginManager;

public class LoginInitializer {
    private ServiceConfig.LoginConfig loginConfig;
    private AccountInfo accountInfo;

    LoginInitializer(ServiceConfig.LoginConfig loginConfig, AccountInfo accountInfo) {
        this.loginConfig = loginConfig;
        this.accountInfo = accountInfo;
        initLogin();
    }

    private void initLogin() {
        // The verify-code, face-open, verify-code-login and short-token user-info URLs are each
        // the host plus the matching path.
        LoginConfig config = new LoginConfigBuilder().withVcodeUrl(buildUrl(loginConfig.sendVerifyCodeKey))
                .withFaceOpenUrl(buildUrl(loginConfig.openFaceKey))
                .withVcodeLoginUrl(buildUrl(loginConfig.otpLoginKey))
                .withQueryUserLoginInfoUrl(buildUrl(loginConfig.loginByShortTokenKey))
                .build();
        // Logs the short-token URL at verbose level under the tag LoginTest; this calls buildUrl
        // again, so the host is read a second time.
        Log.v("LoginTest", "url:" + buildUrl(loginConfig.loginByShortTokenKey));
        LoginManager.getInstance().setLoginCallback(config);
    }

    private String buildUrl(String urlString) {
        return AppProxy.getInstance().getHost() + urlString;
    }

}
