/*
 * Supplies the SMS type names and creates the login service; createService returns a new
 * LoginRepository on every call.
 */
package com.garneren.lib.login;

import com.garneren.lib.login.remote.LoginRepository;

public class LoginFactory {

    public static final String[] smsTypes =
            new String[]{
                    "SMS_REGISTER",
                    "SMS_MOBILE_LOGIN",
                    "SMS_UPDATE_PSD",
                    "SMS_REAL_NAME_AUTH"
            };

    public static LoginService createService() {
        return new LoginRepository();
    }
}
